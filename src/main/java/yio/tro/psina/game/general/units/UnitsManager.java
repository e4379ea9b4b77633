/*
 * Owns the list of all units and drives them each tick: move runs the reinforcement repeat, every
 * unit's move, then the target, benchmark, fake-legs and unstuck workers. Units enter through
 * spawnUnit or spawnCombatUnit, which register them with factionsWorker and may show a limit
 * notification. They leave through removeUnit, which kill calls after notifying the other managers
 * on the shared objectsLayer. It also switches between fake and normal leg rendering from camera
 * zoom with hysteresis, counts and finds units per faction, and encodes all non-mimic units.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.PlatformType;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class UnitsManager implements Encodeable {

    /**
     * Starting per-faction cap on alive non-mimic units; setLimit replaces it.
     */
    public static final int DEF_LIMIT = 150;

    public ArrayList<Unit> units;
    public ObjectsLayer objectsLayer;
    SimpleTargetsWorker simpleTargetsWorker;
    public BenchmarkBattles benchmarkBattles;
    /**
     * Animated value where 0 shows normal legs and 1 shows fake legs; during the transition both
     * kinds are visible.
     */
    public FactorYio flFactor;
    /**
     * flZoomDown sits 0.05 below flZoomUp, so a zoom hovering near one threshold does not flip the
     * leg mode every tick.
     */
    float flZoomUp, flZoomDown;
    public boolean fakeLegs;
    /**
     * One worker per Faction value, built in initUnstuckWorkers.
     */
    ArrayList<UnstuckWorker> unstuckWorkers;
    public int limit;
    /**
     * Time in milliseconds of the last limit notification, used to show it at most once every 30
     * seconds.
     */
    long lastTimeNotifiedAboutLimit;
    /**
     * Scratch point reused by turnMineralIntoMimic to avoid allocating one per call.
     */
    PointYio tempPoint;
    RepeatYio<UnitsManager> repeatReinforce;


    public UnitsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        units = new ArrayList<>();
        simpleTargetsWorker = new SimpleTargetsWorker(this);
        benchmarkBattles = new BenchmarkBattles(this);
        flZoomUp = (float) getFakeLegsZoomValue();
        flZoomDown = flZoomUp - 0.05f;
        flFactor = new FactorYio();
        limit = DEF_LIMIT;
        lastTimeNotifiedAboutLimit = 0;
        initUnstuckWorkers();
        tempPoint = new PointYio();
        initRepeats();
    }


    private void initRepeats() {
        // checkToReinforce runs through RepeatYio with the period 120, not on every tick.
        repeatReinforce = new RepeatYio<UnitsManager>(this, 120) {
            @Override
            public void performAction() {
                parent.checkToReinforce();
            }
        };
    }


    /**
     * Only active under DebugFlags.keepUnitsQuantity; it tops the unit count up to 15 using random
     * active cells and random factions. activeCells must not be empty, because Random.nextInt
     * throws on a bound of 0.
     */
    private void checkToReinforce() {
        if (!DebugFlags.keepUnitsQuantity) return;
        while (units.size() < 15) {
            ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
            Cell randomCell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            Faction faction = Faction.values()[YioGdxGame.random.nextInt(Faction.values().length)];
            spawnUnit(randomCell, faction);
        }
    }


    /**
     * Tactical pause hides fake legs regardless of flFactor.
     */
    public boolean areFakeLegsVisible() {
        return !objectsLayer.tacticalPause && flFactor.getValue() > 0;
    }


    public boolean areNormalLegsVisible() {
        return objectsLayer.tacticalPause || flFactor.getValue() < 1;
    }


    private void initUnstuckWorkers() {
        unstuckWorkers = new ArrayList<>();
        for (Faction faction : Faction.values()) {
            unstuckWorkers.add(new UnstuckWorker(objectsLayer, faction));
        }
    }


    /**
     * On steam the threshold is 10; otherwise graphicsQuality 1 gives 1.55, 2 gives 1.7, and any
     * other value gives 1.4.
     */
    double getFakeLegsZoomValue() {
        if (YioGdxGame.platformType == PlatformType.steam) return 10;
        switch (SettingsManager.getInstance().graphicsQuality) {
            default:
                return 1.4;
            case 1:
                return 1.55;
            case 2:
                return 1.7;
        }
    }


    private void moveUnstuckWorkers() {
        for (UnstuckWorker unstuckWorker : unstuckWorkers) {
            unstuckWorker.move();
        }
    }


    /**
     * With quality 2, fake legs turn on above 1.7 and off below 1.65; between these values the
     * current state is kept. The debug flag forces them off.
     */
    private void checkToChangeFakeLegsState() {
        float zoomLevel = objectsLayer.gameController.cameraController.viewZoomLevel;
        if (!fakeLegs && zoomLevel > flZoomUp && !DebugFlags.disableFakeLegs) {
            setFakeLegs(true);
        } else if (fakeLegs && (zoomLevel < flZoomDown || DebugFlags.disableFakeLegs)) {
            setFakeLegs(false);
        }
    }


    /**
     * No-op when the value is unchanged, so legs are not notified again for the same state.
     */
    public void setFakeLegs(boolean value) {
        if (fakeLegs == value) return;
        fakeLegs = value;
        onFakeLegsStateChanged();
    }


    private void onFakeLegsStateChanged() {
        syncFlFactor();
        for (Unit unit : units) {
            unit.legsComponent.onFakeLegsStateChanged();
        }
    }


    /**
     * Starts the appear or destroy animation only if flFactor is not already heading that way,
     * then steps once so the value starts changing this tick.
     */
    private void syncFlFactor() {
        if (fakeLegs && !flFactor.isInAppearState()) {
            flFactor.appear(MovementType.approach, 1d);
            flFactor.move();
        }
        if (!fakeLegs && !flFactor.isInDestroyState()) {
            flFactor.destroy(MovementType.approach, 1d);
            flFactor.move();
        }
    }


    private void moveUnits() {
        for (Unit unit : units) {
            unit.move();
        }
    }


    public void move() {
        repeatReinforce.move();
        moveUnits();
        simpleTargetsWorker.move();
        benchmarkBattles.move();
        flFactor.move();
        checkToChangeFakeLegsState();
        moveUnstuckWorkers();
    }


    /**
     * Steps every unit's legs twice, then stops flFactor at 0.
     */
    public void onTacticalPause() {
        for (Unit unit : units) {
            unit.legsComponent.move();
            unit.legsComponent.move();
        }
        flFactor.setValue(0); // reset value to be able to clearly see normal legs
        flFactor.stop();
    }


    /**
     * syncFlFactor is called directly because setFakeLegs does nothing when the state has not
     * changed, and flFactor must restart from 0 so fake legs fade in again if the camera is still
     * zoomed out.
     */
    public void onTacticalPauseEnded() {
        flFactor.setValue(0); // reset value, it shall be the same as if user just zoomed in
        flFactor.stop();
        checkToChangeFakeLegsState();
        syncFlFactor();
    }


    /**
     * Removes the head of the list until it is empty; this skips the death callbacks and
     * statistics that kill triggers.
     */
    public void clear() {
        while (units.size() > 0) {
            removeUnit(units.get(0));
        }
    }


    /**
     * Counts every unit in the faction's list with that weapon type, without checking alive or
     * mimic state.
     */
    public int count(Faction faction, WeaponType weaponType) {
        int r = 0;
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (unit.weaponComponent.weaponType != weaponType) continue;

            r++;
        }
        return r;
    }


    /**
     * Spawns a storage-faction unit in the cell under the mineral's drawn position and turns it
     * into a mimic. A carrier drops the mineral before it is removed, so the carrier's reference
     * is cleared, and the theft is then counted.
     */
    public void turnMineralIntoMimic(Mineral mineral, BbStorage bbStorage) {
        tempPoint.setBy(mineral.viewPosition.center);
        Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
        Unit unit = spawnUnit(cell, bbStorage.building.faction);
        unit.mimicComponent.enableMimicMode(mineral, bbStorage);
        if (mineral.isCurrentlyCarried()) {
            mineral.unit.dropTo(cell);
        }
        objectsLayer.mineralsManager.removeMineral(mineral);
        objectsLayer.statisticsData.mineralsStolen++;
        objectsLayer.goalsManager.onMineralStolen(unit);
    }


    /**
     * Excludes dead and mimic units; the limit checks rely on this count.
     */
    public int countAliveUnits(Faction faction) {
        int r = 0;
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.alive) continue;
            if (unit.mimicComponent.enabled) continue;

            r++;
        }
        return r;
    }


    /**
     * First free worker in the faction list's order, or null.
     */
    public Unit getFreeWorker(Faction faction) {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.isFreeWorker()) continue;

            return unit;
        }
        return null;
    }


    /**
     * The unit is listed, placed and given the idle task; editor mode replaces that task with
     * nothing. The limit is not enforced here, only notified, and the count checked already
     * includes the new unit.
     */
    public Unit spawnUnit(Cell cell, Faction faction) {
        Unit unit = new Unit(this);
        units.add(unit);
        unit.spawn(cell, faction);
        unit.brainComponent.setTask(TaskType.idle);
        if (objectsLayer.gameController.gameMode == GameMode.editor) {
            unit.brainComponent.setTask(TaskType.nothing);
        }
        objectsLayer.factionsWorker.onUnitAdded(unit);
        checkToNotifyAboutLimit(faction);
        return unit;
    }


    /**
     * The nothing task overrides the idle task set by spawnUnit, and the unit is also registered
     * with ballsManager.
     */
    public Unit spawnCombatUnit(Cell cell, Faction faction, WeaponType weaponType) {
        Unit unit = spawnUnit(cell, faction);
        unit.brainComponent.setTask(TaskType.nothing);
        unit.weaponComponent.weaponType = weaponType;
        objectsLayer.ballsManager.add(unit);
        return unit;
    }


    /**
     * alive is cleared before onDeath and the listeners run. removeUnit comes last so every
     * manager is notified while the unit is still in its cell and faction lists.
     */
    public void kill(Unit unit, PointYio explosionPoint, WeaponType weaponType) {
        unit.alive = false;
        unit.onDeath();

        objectsLayer.aiManager.onUnitDied(unit);
        unit.brainComponent.setTask(null);
        objectsLayer.ragdollsManager.onUnitDied(unit, explosionPoint, weaponType);
        objectsLayer.decalsManager.onUnitDied(unit, explosionPoint);
        objectsLayer.particlesManager.onUnitDied(unit, explosionPoint);
        objectsLayer.mineralsManager.onUnitDied(unit);
        objectsLayer.barbariansManager.onUnitDied(unit);
        objectsLayer.goalsManager.onUnitDied(unit);

        removeUnit(unit);
    }


    /**
     * Detaches the unit from the list, its cell, factionsWorker and ballsManager, with no death
     * effects.
     */
    public void removeUnit(Unit unit) {
        units.remove(unit);
        unit.cell.removeUnit(unit);
        objectsLayer.factionsWorker.onUnitRemoved(unit);
        objectsLayer.ballsManager.remove(unit);
    }


    private void checkToNotifyAboutLimit(Faction faction) {
        if (objectsLayer.factionsWorker.humanFaction != faction) return; // only if unit was created by human player
        // At a limit of 150, the notification fires once 150 alive units are counted.
        if (countAliveUnits(faction) < limit) return;
        if (System.currentTimeMillis() < lastTimeNotifiedAboutLimit + 30 * 1000) return;
        lastTimeNotifiedAboutLimit = System.currentTimeMillis();
        Scenes.notification.show("units_limit_reached");
    }


    public void setLimit(int limit) {
        this.limit = limit;
    }


    public boolean canFitMoreUnits(Faction faction) {
        return countAliveUnits(faction) < limit;
    }


    public Unit findUnit(Faction faction, WeaponType weaponType) {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (unit.weaponComponent.weaponType == weaponType) return unit;
        }
        return null;
    }


    /**
     * Sets fakeLegs directly, bypassing setFakeLegs, so no leg notifications fire;
     * checkToChangeFakeLegsState re-enables it on the next move if the zoom calls for it.
     */
    public void onEndCreation() {
        fakeLegs = false;
        for (Unit unit : units) {
            unit.onEndCreation();
        }
    }


    /**
     * Each non-mimic unit's encoding is followed by a comma, including the last one; "-" marks an
     * empty result.
     */
    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (Unit unit : units) {
            if (unit.mimicComponent.enabled) continue;

            count++;
            builder.append(unit.encode());
            builder.append(",");
        }
        if (count == 0) return "-";
        return builder.toString();
    }


    /**
     * Prints each unit's toString line for debugging.
     */
    public void showInConsole() {
        System.out.println();
        System.out.println("UnitsManager.showInConsole");
        for (Unit unit : units) {
            System.out.println("- " + unit);
        }
    }
}
