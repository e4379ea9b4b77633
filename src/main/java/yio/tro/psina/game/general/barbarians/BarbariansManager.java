/*
 * Owns the barbarian faction and coordinates its spawn, active-wave and passive workers. move is
 * the per-tick entry point: it does nothing without a faction or in editor mode, and otherwise
 * drives both behavior workers plus a repeating check that kills a barbarian unit standing off
 * active ground or on a building. encode writes the state as a '>'-separated string whose list
 * sections hold comma-terminated entries, with "-" for an empty list; the decode methods rebuild
 * those lists. It also drops a bone mineral on every third barbarian death and removes any AI
 * registered for the faction once a faction is assigned.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class BarbariansManager implements Encodeable{

    ObjectsLayer objectsLayer;
    public Faction faction;
    public BarbarianSpawnsWorker spawnsWorker;
    public ActiveBarbariansWorker activeBarbariansWorker;
    public BarbarianBehavior behavior;
    public PassiveBarbariansWorker passiveBarbariansWorker;
    /**
     * A countdown that cycles through 2, 1, 0 on each barbarian death; a bone drops whenever it
     * reaches 0.
     */
    int boneDropIndex;
    /**
     * Created with an interval of 300 and advanced from move; its action calls killStuckUnits.
     */
    RepeatYio<BarbariansManager> repeatKillStuck;


    public BarbariansManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        faction = null;
        spawnsWorker = new BarbarianSpawnsWorker(this);
        activeBarbariansWorker = new ActiveBarbariansWorker(this);
        behavior = BarbarianBehavior.none;
        passiveBarbariansWorker = new PassiveBarbariansWorker(this);
        boneDropIndex = 0;

        initRepeats();
    }


    /**
     * Removes the AI registered for the barbarian faction, if any, from the AI list.
     */
    private void checkToDeactivateAI() {
        ArtificialIntelligence ai = objectsLayer.aiManager.getAi(faction);
        if (ai == null) return;
        objectsLayer.aiManager.aiList.remove(ai);
    }


    private void initRepeats() {
        repeatKillStuck = new RepeatYio<BarbariansManager>(this, 300) {
            @Override
            public void performAction() {
                parent.killStuckUnits();
            }
        };
    }


    /**
     * Before the one-time initial spawn, passive barbarians count as present even though no units
     * exist yet. After it, presence means the faction still has at least one unit.
     */
    public boolean arePassiveBarbariansPresent() {
        if (behavior != BarbarianBehavior.passive) return false;
        if (!passiveBarbariansWorker.initialSpawnPerformed) return true; // as creatures didn't spawn yet
        return objectsLayer.factionsWorker.getUnits(faction).size() > 0;
    }


    public void clear() {
        activeBarbariansWorker.waves.clear();
        spawnsWorker.spawns.clear();
        passiveBarbariansWorker.hidingSpots.clear();
    }


    /**
     * Entries are "x y" pairs separated by commas. Pieces shorter than 3 characters, such as the
     * "-" empty marker, are skipped. Example: "3 4,10 2," yields spots at cells (3,4) and (10,2).
     * Unlike decodeSpawns, this method does not check whether the cell is active.
     */
    public void decodeHidingSpots(String data) {
        passiveBarbariansWorker.hidingSpots.clear();
        String[] splits = data.split(",");
        for (String split : splits) {
            if (split.length() < 3) continue;

            String[] pcs = split.split(" ");
            int x = Integer.valueOf(pcs[0]);
            int y = Integer.valueOf(pcs[1]);
            Cell cell = objectsLayer.cellField.getCellSafely(x, y);
            passiveBarbariansWorker.addSpot(cell);
        }
    }


    /**
     * Uses the same "x y," format as hiding spots, but inactive cells are dropped, so every
     * decoded spawn is an active cell.
     */
    public void decodeSpawns(String data) {
        spawnsWorker.spawns.clear();
        String[] splits = data.split(",");
        for (String split : splits) {
            if (split.length() < 3) continue;

            String[] pcs = split.split(" ");
            int x = Integer.valueOf(pcs[0]);
            int y = Integer.valueOf(pcs[1]);
            Cell cell = objectsLayer.cellField.getCellSafely(x, y);
            if (!cell.active) continue;

            spawnsWorker.addSpawn(cell);
        }
    }


    /**
     * Each entry is "time quantity weaponType" separated by spaces, where the last part must be a
     * WeaponType constant name; otherwise valueOf throws. Example: an entry starting "600 5" sets
     * time 600 and quantity 5.
     */
    public void decodeWaves(String data) {
        ArrayList<BarbarianWaveData> outputList = activeBarbariansWorker.waves;
        outputList.clear();
        String[] splits = data.split(",");
        for (String split : splits) {
            if (split.length() < 3) continue;

            BarbarianWaveData barbarianWaveData = new BarbarianWaveData();
            String[] pcs = split.split(" ");
            int pos = 0;
            barbarianWaveData.time = Integer.valueOf(pcs[pos++]);
            barbarianWaveData.quantity = Integer.valueOf(pcs[pos++]);
            barbarianWaveData.weaponType = WeaponType.valueOf(pcs[pos++]);
            outputList.add(barbarianWaveData);
        }
    }


    /**
     * The player survives once no waves are incoming and no barbarian units remain. A null unit
     * list counts as none.
     */
    public boolean didPlayerSurviveWaves() {
        if (behavior != BarbarianBehavior.active) return true; // no waves => automatic survival
        if (activeBarbariansWorker.areMoreWavesIncoming()) return false;

        ArrayList<Unit> units = objectsLayer.factionsWorker.getUnits(faction);
        return units == null || units.size() == 0;
    }


    /**
     * The sections appear in this order: behavior, army size, passive faction, weapon type, hiding
     * spots, spawns, waves, initial-spawn flag. Anything that reads this string back must split it
     * in the same order.
     */
    @Override
    public String encode() {
        return "" +
                behavior + ">" +
                passiveBarbariansWorker.overallArmySize + ">" +
                passiveBarbariansWorker.faction + ">" +
                passiveBarbariansWorker.weaponType + ">" +
                encodeHidingSpots() + ">" +
                encodeSpawns() + ">" +
                encodeWaves() + ">" +
                passiveBarbariansWorker.initialSpawnPerformed +
                "";
    }


    /**
     * Each spot is written as "x y," so the result ends with a comma. An empty list becomes "-",
     * which decodeHidingSpots skips because it is shorter than 3 characters.
     */
    String encodeHidingSpots() {
        ArrayList<BarbarianHidingSpot> hidingSpots = passiveBarbariansWorker.hidingSpots;
        if (hidingSpots.size() == 0) return "-";
        StringBuilder stringBuilder = new StringBuilder();
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            int x = hidingSpot.cell.x;
            int y = hidingSpot.cell.y;
            stringBuilder.append(x).append(" ").append(y).append(",");
        }
        return stringBuilder.toString();
    }


    String encodeSpawns() {
        ArrayList<Cell> spawns = spawnsWorker.spawns;
        if (spawns.size() == 0) return "-";
        StringBuilder stringBuilder = new StringBuilder();
        for (Cell cell : spawns) {
            int x = cell.x;
            int y = cell.y;
            stringBuilder.append(x).append(" ").append(y).append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Each wave is written by its own encode method and followed by a comma; decodeWaves expects
     * space-separated time, quantity and weapon type.
     */
    String encodeWaves() {
        ArrayList<BarbarianWaveData> waves = activeBarbariansWorker.waves;
        if (waves.size() == 0) return "-";
        StringBuilder stringBuilder = new StringBuilder();
        for (BarbarianWaveData barbarianWaveData : waves) {
            stringBuilder.append(barbarianWaveData.encode()).append(",");
        }
        return stringBuilder.toString();
    }


    /**
     * Returns the first living unit whose ball center lies outside the field, on an inactive cell
     * or on a cell with a building. Units without a ball are skipped.
     */
    Unit findStuckUnit() {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.alive) continue;
            Ball ball = unit.walkingComponent.ball;
            if (ball == null) continue;
            PointYio p = ball.position.center;
            Cell cell = objectsLayer.cellField.getCellByPoint(p);
            if (cell == null || !cell.active || cell.hasBuilding()) return unit;
        }
        return null;
    }


    /**
     * Kills at most one unit per call, so several stuck units are cleared over successive repeats.
     */
    void killStuckUnits() {
        Unit stuckUnit = findStuckUnit();
        if (stuckUnit == null) return;
        objectsLayer.unitsManager.kill(stuckUnit, new PointYio(), null);
    }


    public void move() {
        if (faction == null) return; // barbarians are disabled
        // In editor mode the level is only being edited, so no barbarian logic runs.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        activeBarbariansWorker.move();
        passiveBarbariansWorker.move();

        repeatKillStuck.move();
    }


    public void onAdvancedStuffCreated() {
        activeBarbariansWorker.onAdvancedStuffCreated();
    }


    /**
     * Deaths of other factions leave the counter untouched. Example: starting at 0, successive
     * barbarian deaths set it to 2, 1, then 0, so the third death drops a bone and the cycle
     * repeats.
     */
    public void onUnitDied(Unit unit) {
        if (unit.faction != faction) return;

        boneDropIndex--;
        if (boneDropIndex < 0) boneDropIndex = 2;
        if (boneDropIndex != 0) return;

        Mineral mineral = objectsLayer.mineralsManager.spawn(unit.cell);
        // The mineral is moved to where the unit was drawn, and its view position is synced so it
        // appears at that spot immediately.
        mineral.position.setBy(unit.viewPosition.center);
        mineral.viewPosition.center.setBy(mineral.position);
        mineral.type = MType.bone;
    }


    public void randomlyPlaceSpawns(Random random) {
        spawnsWorker.randomlyPlaceSpawns(random);
    }


    public void setBehavior(BarbarianBehavior behavior) {
        this.behavior = behavior;
    }


    /**
     * Both workers receive the faction before the faction's AI is removed.
     */
    public void setFaction(Faction faction) {
        this.faction = faction;
        activeBarbariansWorker.setFaction(faction);
        passiveBarbariansWorker.setFaction(faction);
        checkToDeactivateAI();
    }
}
