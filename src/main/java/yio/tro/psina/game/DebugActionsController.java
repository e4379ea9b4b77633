/*
 * Debug actions that change a running match on demand. They spawn units, bunkers, houses and
 * balls, kill units or buildings, swap weapons, move the camera, toggle flags, and print
 * statistics to the console. The constructor stores only the game controller. updateReferences
 * then copies the game, menu, objects layer and cell field into fields, and the actions read those
 * fields, so it must run before any action. Several helpers use each cell's algoFlag as a scratch
 * marker, and the actions that rely on it clear it first. Random choices come from the shared
 * YioGdxGame.random generator.
 */
package yio.tro.psina.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.combat.DamageWorker;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.decorations.DecorationsManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.particles.PaType;
import yio.tro.psina.game.general.particles.Particle;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.gameplay.goals.GveRow;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class DebugActionsController {

    /**
     * The only reference set by the constructor; every other field is read from it in
     * updateReferences.
     */
    GameController gameController;
    private MenuControllerYio menuControllerYio;
    /**
     * Null until updateReferences runs; almost every action reads it, so calling them earlier
     * throws a NullPointerException.
     */
    private ObjectsLayer objectsLayer;
    /**
     * Copied from objectsLayer in updateReferences; if objectsLayer is null there, this keeps
     * whatever value it had before.
     */
    private CellField cellField;
    private YioGdxGame yioGdxGame;


    public DebugActionsController(GameController gameController) {
        this.gameController = gameController;
    }


    private void doChangeWeaponTypes() {
        // The weapon type is drawn once, before the loop, so every living armed unit gets the same
        // type.
        WeaponType weaponType = getRandomWeaponType();
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (!unit.alive) continue;
            if (!unit.hasWeapon()) continue;
            unit.weaponComponent.weaponType = weaponType;
        }
    }


    private void doDealSomeRandomSmallDamageToEveryone() {
        ArrayList<Unit> list = objectsLayer.unitsManager.units;
        for (int i = list.size() - 1; i >= 0; i--) {
            Unit unit = list.get(i);
            // Each unit's hp is capped at a random value in [0.1, 0.35); a unit already below the
            // cap keeps its hp, so this never heals. Example: a draw of 0.4 gives a cap of 0.2, so
            // hp 1.0 drops to 0.2 while hp 0.15 stays.
            double min = 0.1 + 0.25 * YioGdxGame.random.nextDouble();
            unit.setHp(Math.min(min, unit.hp));
        }
    }


    private void doDealSomeSmallDamageToBuildings() {
        ArrayList<Building> list = objectsLayer.buildingsManager.buildings;
        for (int i = list.size() - 1; i >= 0; i--) {
            Building building = list.get(i);
            // Roughly one building in three passes this test, and each loses up to 0.8 hp.
            if (YioGdxGame.random.nextDouble() > 0.33) continue;
            building.decreaseHp(0.8 * YioGdxGame.random.nextDouble());
        }
    }


    private void doDisableFog() {
        objectsLayer.fogManager.enabled = false;
    }


    private void doFocusOnFirstBuilding() {
        // Throws if there are no buildings; the target is simply the first building in the list,
        // whatever its faction.
        Building building = objectsLayer.buildingsManager.buildings.get(0);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != objectsLayer.factionsWorker.humanFaction) continue;
            unit.combatComponent.setTarget(building);
        }

        CameraController cameraController = gameController.cameraController;
        // With bounds disabled, the camera is not held inside its usual limits while it centres on
        // the target at zoom 1.
        cameraController.focusOnPoint(building.position.center);
        cameraController.setTargetZoomLevel(1f);
        cameraController.setBoundsEnabled(false);
    }


    private void doFocusOnRedUnit() {
        // Throws if the red faction has no units; the camera centres on the unit's viewPosition
        // rather than its position.
        Unit redUnit = objectsLayer.factionsWorker.getUnits(Faction.red).get(0);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != objectsLayer.factionsWorker.humanFaction) continue;
            unit.combatComponent.setTarget(redUnit);
        }

        CameraController cameraController = gameController.cameraController;
        cameraController.focusOnPoint(redUnit.viewPosition.center);
        cameraController.setTargetZoomLevel(1f);
        cameraController.setBoundsEnabled(false);
    }


    private void doForceBackgroundMovement() {
        // Runs 5000 background steps at once, so the background jumps ahead instead of animating.
        for (int i = 0; i < 5000; i++) {
            yioGdxGame.uiBackgroundManager.move();
        }
    }


    private void doForceBarbarianWave() {
        objectsLayer.barbariansManager.activeBarbariansWorker.forceTimeToClosestWave();
    }


    private void doForceCompletion() {
        objectsLayer.finishManager.doForceWinManually();
    }


    private void doGenerateLabyrinth() {
        CellField cellField = objectsLayer.cellField;
        // Marks every third column from x=2 and every third row from y=1 as inactive, non-hole
        // cells, stopping before the last column and row. Example: width 10 gives columns 2, 5 and
        // 8.
        for (int x = 2; x < cellField.width - 1; x+=3) {
            for (int y = 1; y < cellField.height - 1; y+=3) {
                Cell cell = cellField.getCellSafely(x, y);
                cell.active = false;
                cell.hole = false;
            }
        }
        // The active-cell list must be rebuilt, and the cache updated, after the edits so that the
        // changed cells take effect.
        cellField.updateActiveCells();
        objectsLayer.cacheManager.applyUpdate();
    }


    private void doKillAllEnemies() {
        // Needs a human cyber brain; when getCyberBrain returns null, reading its position throws.
        Building cyberBrain = getCyberBrain(objectsLayer.factionsWorker.humanFaction);
        for (Cell cell : objectsLayer.cellField.activeCells) {
            // One rocket is fired per active cell that holds any non-human unit, aimed at that
            // cell's first local unit.
            if (!containsEnemyUnit(cell)) continue;
            objectsLayer.projectilesManager.fireAtUnit(
                    null,
                    PrType.rocket_expensive,
                    cyberBrain.position.center,
                    cell.localUnits.get(0),
                    1
            );
        }

        ArrayList<Building> list = objectsLayer.buildingsManager.buildings;
        // Iterates from the end so that indices still to be visited stay valid if kill removes the
        // building from this list; cyber brains and human buildings survive.
        for (int i = list.size() - 1; i >= 0; i--) {
            Building building = list.get(i);
            if (building.type == BuildingType.cyber_brain) continue;
            if (building.faction == objectsLayer.factionsWorker.humanFaction) continue;
            objectsLayer.buildingsManager.kill(building, null);
        }
    }


    private void doKillAllUnits() {
        ArrayList<Unit> list = objectsLayer.unitsManager.units;
        for (int i = list.size() - 1; i >= 0; i--) {
            Unit unit = list.get(i);
            PointYio deadPoint = new PointYio();
            // The dead point is a random vector no longer than the unit's radius, built from a
            // fresh point at the origin.
            deadPoint.relocateRadial(unit.position.radius * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
            objectsLayer.unitsManager.kill(unit, deadPoint, null);
        }
    }


    private void doKillAllUnlinkedUnits() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            // Units attached to a ball are kept; only those with no ball are killed.
            if (unit.walkingComponent.ball != null) continue;
            PointYio deadPoint = new PointYio();
            deadPoint.relocateRadial(unit.position.radius * YioGdxGame.random.nextDouble(), Yio.getRandomAngle());
            objectsLayer.unitsManager.kill(unit, deadPoint, null);
        }
    }


    private void doLookAtWholeLevel() {
        doDisableFog();
        gameController.cameraController.flyUp(false);
        // The fog is refreshed after disabling it and starting the camera flight.
        objectsLayer.fogManager.update();
    }


    private void doRandomizeDecorations() {
        DecorationsManager decorationsManager = objectsLayer.decorationsManager;
        // A new unseeded Random is used, so each call gives a different layout; the cache is then
        // updated to show it.
        decorationsManager.randomize(new Random(), 1);
        decorationsManager.update();
        objectsLayer.cacheManager.applyUpdate();
    }


    private void doRandomizeWeaponsTypes() {
        // Throws if there are no units. The current type is read from the first unit, and draws
        // repeat until a different type comes up; with three candidates this usually takes one or
        // two tries.
        WeaponType currentType = objectsLayer.unitsManager.units.get(0).weaponComponent.weaponType;
        WeaponType desiredType;
        do {
            desiredType = getRandomWeaponType();
        } while (desiredType == currentType);
        // Applied to every unit, armed or not.
        doSwitchWeaponsTypes(desiredType);
    }


    private void doSetUpBattle() {
        Scenes.androidDebugActions.doSetUpBattle();
    }


    private void doSetUpOmaha() {
        int bunkersQuantity = 12;
        int armySize = 150;

        // Each call makes up to 250 attempts and may place no bunker, so fewer than 12 can appear.
        for (int i = 0; i < bunkersQuantity; i++) {
            doSpawnBunkerInLimits();
        }

        doSpawnHumanArmy(armySize);
    }


    private void doShowCameraPositionInConsole() {
        // The camera lock is released before its state is printed.
        gameController.cameraController.setLock(false);
        System.out.println("DebugActionsController.doShowCameraPositionInConsole: " + gameController.cameraController);
    }


    private void doShowCombatUnitsQuantitiesForAI() {
        System.out.println();
        System.out.println("DebugActionsController.doShowCombatUnitsQuantitiesForAI");

        for (ArtificialIntelligence ai : objectsLayer.aiManager.aiList) {
            // Reports the count that each AI's army mood holds, for comparison with the cell-field
            // count in doShowCombatUnitsViaCellField.
            int n = ai.aiArmy.currentMood.countCombatUnits();
            System.out.println(ai.faction + ": " + n);
        }
    }


    private void doShowCombatUnitsViaCellField() {
        System.out.println();
        System.out.println("DebugActionsController.doShowCombatUnitsViaCellField");

        for (Faction faction : Faction.values()) {
            System.out.println(faction + ": " + countCombatUnitsViaCellField(faction));
        }
    }


    private void doShowGoalsInConsole() {
        objectsLayer.goalsManager.showInConsole();
    }


    private void doShowKeyboard() {
        Scenes.keyboard.create();
        Scenes.keyboard.setHint("Write something");
        // Echoes the typed text in square brackets as a notification.
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                Scenes.notification.show("[" + input + "]");
            }
        });
    }


    private void doShowQueuesInConsole() {
        System.out.println();
        System.out.println("DebugActionsController.doShowQueuesInConsole");
        for (Building building : objectsLayer.buildingsManager.buildings) {
            // Only converters are cast to BbConverter; converters with empty queues are skipped,
            // so only waiting units are printed.
            if (!building.isConverter()) continue;
            BbConverter bbConverter = (BbConverter) building.behavior;
            if (bbConverter.queue.size() == 0) continue;
            System.out.println();
            System.out.println("" + building);
            for (Unit unit : bbConverter.queue) {
                System.out.println("- " + unit);
            }
        }
    }


    private void doShowSoundStatistics() {
        System.out.println();
        System.out.println("DebugActionsController.doShowSoundStatistics");

        // Sounds per second played. Example: 600 sounds over 120 seconds prints 5.0.
        float density = (float) countSounds() / objectsLayer.statisticsData.secondsPlayed;
        System.out.println("density = " + Yio.roundUp(density));

        // Shot sounds as a share of all sounds, truncated to a whole percent; float division means
        // zero totals give NaN or Infinity instead of an exception.
        float shotsPercentage = (float) countAllShotSounds() / countSounds() * 100f;
        System.out.println("shotsPercentage = " + (int) shotsPercentage + "%");

        // Works on a copy so that removing entries leaves SoundManager's statistics untouched.
        // Each pass prints and removes the current largest count, giving descending order.
        // Example: {a=5, b=2, c=0} prints a then b and stops at c, since all remaining counts are
        // zero.
        HashMap<SoundType, Integer> tmpHashMap = new HashMap<>(SoundManager.mapStatistics);
        while (tmpHashMap.size() > 0) {
            SoundType bestKey = findBiggestValueKey(tmpHashMap);
            if (tmpHashMap.get(bestKey) == 0) break;
            System.out.println(bestKey + ": " + tmpHashMap.get(bestKey));
            tmpHashMap.remove(bestKey);
        }
    }


    private void doShowVisibleInterfaceElements() {
        menuControllerYio.showVisibleElementsInConsole();
    }


    private void doShowWavesInConsole() {
        objectsLayer.barbariansManager.activeBarbariansWorker.showWavesInConsole();
    }


    private void doShowWorkersUnemployment() {
        System.out.println();
        System.out.println("DebugActionsController.doShowWorkersUnemployment");
        // Without a human faction there is nothing to count.
        if (objectsLayer.factionsWorker.humanFaction == null) return;
        int busy = 0;
        int total = 0;
        for (Unit unit : objectsLayer.factionsWorker.getHumanUnits()) {
            // Only plain workers count: units with a weapon, spiders and mimics are excluded. A
            // worker is busy when its current task is anything other than TaskIdle.
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            if (unit.mimicComponent.enabled) continue;
            total++;
            if (unit.brainComponent.currentTask instanceof TaskIdle) continue;
            busy++;
        }
        System.out.println("Busy workers: " + busy + " / " + total);
    }


    private void doSpawnBunker() {
        Scenes.androidDebugActions.doSpawnBunkerInRandomPlace();
    }


    private void doSpawnHumanArmy(int n) {
        // Starts from cell (8, 0) and takes a random building-free active cell within two cell
        // sizes of it.
        Cell center = cellField.getCellSafely(8, 0);
        center = getRandomActiveCellCloseToReference(center);
        Faction faction = objectsLayer.factionsWorker.humanFaction;
        // Units without a ball are removed before the new army is spawned.
        doKillAllUnlinkedUnits();
        for (int i = 0; i < n; i++) {
            // Every unit gets its own random weapon type.
            objectsLayer.unitsManager.spawnCombatUnit(center, faction, getRandomWeaponType());
        }
        gameController.cameraController.setTargetZoomLevel(1.4f);
    }


    private void doSpawnLargeCrowd(int quantity) {
        // Starts from cell (7, 15); the crowd is unarmed and is then pulled toward its spawn cell
        // by a new gravitational field.
        Cell centerCell = cellField.getCellSafely(7, 15);
        centerCell = getRandomActiveCellCloseToReference(centerCell);
        Faction faction = objectsLayer.factionsWorker.humanFaction;
        doKillAllUnlinkedUnits();
        for (int i = 0; i < quantity; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(centerCell, faction, WeaponType.none);
        }
        sendArmyToCell(faction, centerCell);
        gameController.setTouchMode(TouchMode.tmTestGravity);
        gameController.cameraController.setTargetZoomLevel(1.4f);
    }


    private void doSpawnSomeHouses(Faction faction) {
        PointYio pos = new PointYio();
        // Clears the scratch flags first so that the random cell picks below are not blocked by
        // flags left from earlier actions.
        prepareFlagsForSpawningRandomHouses(faction);
        ConstructionPlansManager constructionPlansManager = objectsLayer.constructionPlansManager;
        // Makes 15 attempts; a rejected plan just skips that attempt, so 15 houses is the most
        // this can place.
        for (int i = 0; i < 15; i++) {
            Cell cell = getRandomActiveNonFlaggedCell();
            if (cell == null) continue;
            // The house is placed at the cell centre shifted by the cell radius on both axes.
            pos.setBy(cell.position.center);
            pos.x += cell.position.radius;
            pos.y += cell.position.radius;
            if (!constructionPlansManager.addPlan(pos, faction, BuildingType.house)) continue;

            ArrayList<ConstructionPlan> plans = constructionPlansManager.plans;
            // addPlan returned true, so the newest plan is the last one in the list. It is turned
            // straight into a building, then the plan is removed.
            ConstructionPlan plan = plans.get(plans.size() - 1);
            objectsLayer.buildingsManager.addBuilding(plan);
            constructionPlansManager.removePlan(plan);
        }
    }


    private void prepareFlagsForSpawningRandomHouses(Faction notFaction) {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
            // The map is keyed by the faction passed in; every cell gets true for it.
            cell.mapCa.put(notFaction, true);
        }
    }


    private void doSpawnSomeRandomBalls() {
        // Fog is disabled so the balls can be seen; random cells may repeat, so one cell can get
        // several balls.
        objectsLayer.fogManager.enabled = false;
        for (int i = 0; i < 15; i++) {
            ArrayList<Cell> list = objectsLayer.cellField.activeCells;
            Cell randomCell = list.get(YioGdxGame.random.nextInt(list.size()));
            objectsLayer.ballsManager.add(randomCell);
        }
    }


    private void doSpawnSpy() {
        Scenes.androidDebugActions.spawnSpy(
                objectsLayer.factionsWorker.humanFaction,
                Faction.red
        );
    }


    private void doSpawnUnitsLinkedToBalls(int quantity) {
        // Flags are cleared on active cells, then set on every cell that holds a unit, so new
        // units land only on cells without a unit or a building.
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }

        int n;
        Faction faction;
        Cell cell;
        for (Unit unit : objectsLayer.unitsManager.units) {
            unit.cell.algoFlag = true;
        }
        // Only the shortfall is spawned. Example: quantity 10 with 4 existing units spawns 6, of
        // which the first 5 are human.
        n = quantity - objectsLayer.unitsManager.units.size();
        if (n <= 0) return;
        faction = objectsLayer.factionsWorker.humanFaction;
        for (int i = 0; i < n; i++) {
            // the last spawned unit is an enemy
            if (i == n - 1) faction = Faction.red;
            cell = getRandomActiveNonFlaggedCell();
            Unit spawnedUnit = objectsLayer.unitsManager.spawnUnit(cell, faction);
            // Spawned units are given the nothing task, so they stay put.
            spawnedUnit.brainComponent.setTask(TaskType.nothing);
            // Only human units are linked to balls; the final red unit stays free.
            if (faction == objectsLayer.factionsWorker.humanFaction) {
                objectsLayer.ballsManager.add(spawnedUnit);
            }
            // Flagging the chosen cell keeps later picks in this loop off it.
            cell.algoFlag = true;
        }
    }


    private void doSwapGoalRows() {
        ArrayList<GveRow> rows = Scenes.goals.goalsViewElement.rows;
        // Needs at least two rows; the first two rows trade index values.
        if (rows.size() < 2) return;
        GveRow row0 = rows.get(0);
        GveRow row1 = rows.get(1);
        int ri0 = row0.index;
        row0.setIndex(row1.index);
        row1.setIndex(ri0);
    }


    private void doSwitchHolsteredModes() {
        ArrayList<Unit> units = objectsLayer.factionsWorker.getUnits(objectsLayer.factionsWorker.humanFaction);
        // The new mode is the opposite of the first human unit's mode, or true when the human
        // faction has no units.
        boolean currentMode = false;
        if (units.size() > 0) {
            currentMode = units.get(0).weaponComponent.holsteredMode;
        }

        // Applies to units of every faction, and each is sent to a random building-free active
        // cell.
        for (Unit unit : objectsLayer.unitsManager.units) {
            unit.weaponComponent.setHolsteredMode(!currentMode);
            unit.goTo(getRandomEmptyActiveCell());
        }
    }


    private void doSwitchTacticalPause() {
        objectsLayer.tacticalPause = !objectsLayer.tacticalPause;
        Scenes.notification.show("Tactical pause: " + objectsLayer.tacticalPause);
    }


    private void doSwitchUltraSpeed() {
        DebugFlags.ultraSpeed = !DebugFlags.ultraSpeed;
    }


    private void doSwitchWeaponsTypes(WeaponType weaponType) {
        for (Unit unit : objectsLayer.unitsManager.units) {
            unit.weaponComponent.weaponType = weaponType;
        }
    }


    private void doTestBringRocketTask() {
        // Both a bunker and a free human worker are needed; if either is missing the action
        // silently does nothing.
        Building bunker = objectsLayer.buildingsManager.findBuilding(BuildingType.bunker);
        if (bunker == null) return;
        Unit freeWorker = objectsLayer.unitsManager.getFreeWorker(objectsLayer.factionsWorker.humanFaction);
        if (freeWorker == null) return;
        // The worker is sent to the bunker's first occupied cell.
        freeWorker.brainComponent.setTask(TaskType.bring_rocket, bunker.occupiedCells[0]);
        Scenes.notification.show("Task assigned");
    }


    private void doTestBunkerAnalyzer() {
        // Uses the first AI in the list and throws if there are none.
        objectsLayer.aiManager.aiList.get(0).landscapeAnalyzer.apply();
    }


    private void doTestCrowds() {
        // Below 25 units the crowd is built and given new weapons; at 25 or more each call damages
        // everyone instead.
        if (objectsLayer.unitsManager.units.size() < 25) {
            doTestGravity();
            doRandomizeWeaponsTypes();
        } else {
            doDealSomeRandomSmallDamageToEveryone();
        }
    }


    private void doTestDangerIndication() {
        objectsLayer.dangerIndicationManager.setTargetCell(getRandomActiveCellOutsideOfCameraFrame());
    }


    private void doTestFlags() {
        Scenes.androidDebugActions.doTestFlags();
    }


    private void doTestGravity() {
        // The touch mode is reset before the gravity test mode is set.
        gameController.resetTouchMode();
        gameController.setTouchMode(TouchMode.tmTestGravity);
    }


    private void doTestNotification() {
        Scenes.notification.show("Автосохранение...");
    }


    private void doTestParticlesVsRefreshRate() {
        // Runs the particle check at rates 1 and 0.5.
        objectsLayer.particlesManager.doTestRefreshRateCompatibility(1);
        objectsLayer.particlesManager.doTestRefreshRateCompatibility(0.5);
    }


    private void doTestShooting() {
        // Alternates between two states: inside the gravity test mode it clears every unit and
        // turns off fog; otherwise it builds the shooting scene and enters that mode.
        if (gameController.touchMode == TouchMode.tmTestGravity) {
            doKillAllUnits();
            objectsLayer.fogManager.enabled = false;
        } else {
            doKillAllUnlinkedUnits();
            doSpawnUnitsLinkedToBalls(10);
            doSwitchWeaponsTypes(WeaponType.bazooka);
            doFocusOnRedUnit();
            // BASE_DAMAGE is static, so the lowered value stays in effect for all later damage
            // until something resets it.
            DamageWorker.BASE_DAMAGE = 0.002;
            gameController.setTouchMode(TouchMode.tmTestGravity);
        }
    }


    private void doTurnMineralsInStealAreasIntoMimics() {
        Faction faction = objectsLayer.factionsWorker.humanFaction;
        ArrayList<Mineral> minerals = new ArrayList<>();
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.isNot(BuildingType.storage)) continue;
            // Minerals are gathered per storage, from its non-null cells without buildings, before
            // any is converted, so the conversion never iterates a cell's mineral list while that
            // list may be changing.
            minerals.clear();
            BbStorage bbStorage = (BbStorage) building.behavior;
            for (Cell cell : bbStorage.cells) {
                if (cell == null) continue;
                if (cell.hasBuilding()) continue;
                minerals.addAll(cell.localMinerals);
            }
            for (Mineral mineral : minerals) {
                objectsLayer.unitsManager.turnMineralIntoMimic(mineral, bbStorage);
            }
        }
    }


    private Cell getRandomActiveCellCloseToReference(Cell reference) {
        // Makes up to 500 random draws and accepts the first cell whose centre lies within two
        // cell sizes of the reference; returns null if none is found.
        for (int i = 0; i < 500; i++) {
            Cell cell = getRandomEmptyActiveCell();
            if (reference.position.center.distanceTo(cell.position.center) > 2 * cellField.cellSize) continue;
            return cell;
        }
        return null;
    }


    /**
     * Has no attempt limit; it keeps drawing until it finds an active cell with no building and no
     * flag, so it does not return while no such cell exists.
     */
    private Cell getRandomActiveNonFlaggedCell() {
        ArrayList<Cell> list = objectsLayer.cellField.activeCells;
        Cell cell;
        do {
            cell = list.get(YioGdxGame.random.nextInt(list.size()));
        } while(cell.hasBuilding() || cell.algoFlag);
        return cell;
    }


    /**
     * Here empty means without a building; cells with units are accepted. Returns null after 500
     * failed draws.
     */
    private Cell getRandomEmptyActiveCell() {
        ArrayList<Cell> list = objectsLayer.cellField.activeCells;
        for (int i = 0; i < 500; i++) {
            Cell cell = list.get(YioGdxGame.random.nextInt(list.size()));
            if (cell.hasBuilding()) continue;
            return cell;
        }
        return null;
    }


    /**
     * WeaponType.none is never picked, so every unit armed by these helpers carries a real weapon.
     */
    private WeaponType getRandomWeaponType() {
        WeaponType[] types = new WeaponType[]{
                WeaponType.cigarette,
                WeaponType.laser,
                WeaponType.bazooka
        };
        return types[YioGdxGame.random.nextInt(types.length)];
    }


    /**
     * Accepts rows 13 to 26 within two column strips: x from 3 to 4 and x from 13 to 14. Example:
     * (4, 20) passes, while (8, 20) fails.
     */
    private boolean isCellValidForLimitedBunker(Cell cell) {
        if (cell.y < 13) return false;
        if (cell.y > 26) return false;
        if (cell.x < 3) return false;
        if (cell.x > 14) return false;
        if (cell.x > 4 && cell.x < 13) return false;
        return true;
    }


    private void sendArmyToCell(Faction faction, Cell cell) {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(cell);
        // The field just added is the last one in the list, and it is updated before units are
        // attached to it.
        GravitationalField field = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(field);

        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != faction) continue;
            // Each unit of the faction must already have a ball; a unit without one causes a
            // NullPointerException here.
            unit.walkingComponent.ball.setGravitationalField(field);
        }
    }


    public static void showParticlesFrequency(ArrayList<Particle> particles) {
        HashMap<PaType, Integer> hashMap = new HashMap<>();

        // Every type starts at zero, so the get call in the counting loop below never returns
        // null.
        for (PaType type : PaType.values()) {
            hashMap.put(type, 0);
        }

        for (Particle particle : particles) {
            hashMap.put(particle.type, hashMap.get(particle.type) + 1);
        }

        System.out.println();
        System.out.println("DebugActionsController.showParticlesFrequency");
        // Only non-zero counts are printed, in the map's iteration order.
        for (Map.Entry<PaType, Integer> entry : hashMap.entrySet()) {
            if (entry.getValue() == 0) continue;
            System.out.println(entry.getKey() + ": " + entry.getValue());
        }
    }


    private void spawnSmallArmy(Faction faction, Cell cell, int n) {
        // The weapon type is drawn once, so the whole group shares it.
        WeaponType weaponType = getRandomWeaponType();
        for (int i = 0; i < n; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(cell, faction, weaponType);
        }
    }


    boolean containsEnemyUnit(Cell cell) {
        for (Unit unit : cell.localUnits) {
            // Returns true as soon as any unit in the cell is not human.
            if (unit.faction == objectsLayer.factionsWorker.humanFaction) continue;
            return true;
        }
        return false;
    }


    int countAllShotSounds() {
        int count = 0;
        SoundType[] shotSoundTypes = objectsLayer.simulationSoundsWorker.createAllShotTypesArray();
        for (SoundType shotSoundType : shotSoundTypes) {
            // Adds up the recorded counts of each shot sound type from the sound statistics map.
            count += SoundManager.mapStatistics.get(shotSoundType);
        }
        return count;
    }


    int countCombatUnitsViaCellField(Faction faction) {
        int count = 0;
        // Scans every cell, not just active ones, and counts the faction's armed units.
        for (Cell cell : objectsLayer.cellField.cells) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction != faction) continue;
                if (!unit.hasWeapon()) continue;
                count++;
            }
        }
        return count;
    }


    int countSounds() {
        int count = 0;
        for (Integer integer : SoundManager.mapStatistics.values()) {
            count += integer;
        }
        return count;
    }


    public void debugActions() {
        // The single debug entry point; it currently runs only the camera printout.
        doShowCameraPositionInConsole();
    }


    public void doSpawnBunkerInLimits() {
        ArrayList<Cell> cells = new ArrayList<>();
        // Makes up to 250 random tries and stops after the first success, so each call adds at
        // most one bunker.
        for (int i = 0; i < 250; i++) {
            Cell cell = getRandomEmptyActiveCell();
            if (!isCellValidForLimitedBunker(cell)) continue;
            cells.clear();
            cells.add(cell);
            // The bunker needs a 2×2 block: the cell, its up and right neighbours, and the cell
            // above the right neighbour, all active and free of buildings.
            cells.add(cell.getAdjacentCell(Direction.up));
            cells.add(cell.getAdjacentCell(Direction.right));
            cells.add(cell.getAdjacentCell(Direction.right).getAdjacentCell(Direction.up));
            boolean valid = true;
            for (Cell cell1 : cells) {
                if (!cell1.active || cell1.hasBuilding()) {
                    valid = false;
                }
            }
            if (!valid) continue;
            PointYio pos = new PointYio();
            pos.setBy(cell.position.center);
            pos.x += cell.position.radius;
            pos.y += cell.position.radius;
            // A red bunker of size 2 facing up is placed at the cell centre shifted by the radius
            // on both axes, then read back as the last added building.
            objectsLayer.buildingsManager.addBuilding(pos, 2, BuildingType.bunker, Direction.up, Faction.red);
            BbBunker bunker = (BbBunker) objectsLayer.buildingsManager.getLastAddedBuilding().behavior;
            // Four calls stock the new bunker with four rocket increments.
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            break;
        }
    }


    public void doTestBuildingDestruction() {
        // Red houses appear first; then the human units are rebuilt as 25 ball-linked units that
        // share one random weapon.
        doSpawnSomeHouses(Faction.red);
        doKillAllUnlinkedUnits();
        doSpawnUnitsLinkedToBalls(25);
        doSwitchWeaponsTypes(getRandomWeaponType());
        gameController.setTouchMode(TouchMode.tmTestGravity);
    }


    SoundType findBiggestValueKey(HashMap<SoundType, Integer> hashMap) {
        Map.Entry<SoundType, Integer> bestEntry = null;
        for (Map.Entry<SoundType, Integer> entry : hashMap.entrySet()) {
            // The strict greater-than keeps the first entry reached on ties; an empty map gives
            // null.
            if (bestEntry == null || (entry.getValue() > bestEntry.getValue())) {
                bestEntry = entry;
            }
        }

        if (bestEntry == null) return null;
        return bestEntry.getKey();
    }


    Building getCyberBrain(Faction faction) {
        // Returns the faction's first cyber brain, or null if it has none.
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    Cell getRandomActiveCellOutsideOfCameraFrame() {
        // Tries 500 random active cells for one outside the camera frame; the fallback is any
        // building-free active cell, which may be in view or null.
        for (int i = 0; i < 500; i++) {
            ArrayList<Cell> list = cellField.activeCells;
            Cell cell = list.get(YioGdxGame.random.nextInt(list.size()));
            if (gameController.cameraController.isCircleInViewFrame(cell.position)) continue;
            return cell;
        }
        return getRandomEmptyActiveCell();
    }


    public void onTmTestGravityBegin() {
        // Removes units without balls, then tops the unit count up to 200.
        doKillAllUnlinkedUnits();
        doSpawnUnitsLinkedToBalls(200);
    }


    public void updateReferences() {
        // Must run before the actions, because they read these fields rather than going through
        // gameController.
        yioGdxGame = gameController.yioGdxGame;
        menuControllerYio = yioGdxGame.menuControllerYio;
        objectsLayer = gameController.objectsLayer;
        if (objectsLayer == null) return;
        cellField = objectsLayer.cellField;
    }
}
