package yio.tro.psina.game.general.coach;

import org.junit.Before;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

import static org.junit.Assert.*;

/**
 * Each advice's condition on a small situation made in a fresh quick game: the human faction has
 * its cyber brain and a few workers, the enemy cyber brain is the threat. The coach's base area is
 * set to the cells within 5 cells of the human cyber brain.
 */
public class CoachAdvicesTest {

    ObjectsLayer layer;
    Faction human, enemy;
    Building brain;


    @Before
    public void startLevel() {
        GameDriver driver = GameDriver.startQuickGame();
        layer = driver.objectsLayer();
        human = layer.factionsWorker.humanFaction;
        brain = layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human);
        for (Building building : layer.buildingsManager.buildings) {
            if (building.faction != human) enemy = building.faction;
        }
        layer.coachManager.humanBaseArea.clear();
        for (Cell cell : layer.cellField.activeCells) {
            if (cell.position.center.distanceTo(brain.position.center) > 5 * layer.cellField.cellSize) continue;
            layer.coachManager.humanBaseArea.add(cell);
        }
    }


    private boolean detected(AbstractCoachAdvice advice) {
        advice.setObjectsLayer(layer);
        return advice.isDetected();
    }


    private Cell baseCell() {
        for (Cell cell : layer.coachManager.humanBaseArea) {
            if (!cell.hasBuilding()) return cell;
        }
        throw new AssertionError("no free cell in the base area");
    }


    private Unit spawn(Faction faction, WeaponType weaponType) {
        if (weaponType == WeaponType.none) return layer.unitsManager.spawnUnit(baseCell(), faction);
        return layer.unitsManager.spawnCombatUnit(baseCell(), faction, weaponType);
    }


    private void spawnHumanWorkersUpTo(int quantity) {
        while (layer.factionsWorker.getHumanUnits().size() < quantity) {
            spawn(human, WeaponType.none);
        }
    }


    /**
     * On a free block of active cells, as far as possible from the base area.
     */
    private Building addBuilding(BuildingType type) {
        int size = Building.getSize(type);
        for (int i = layer.cellField.activeCells.size() - 1; i >= 0; i--) {
            Cell cell = layer.cellField.activeCells.get(i);
            if (!isFreeBlock(layer, cell)) continue;
            PointYio position = new PointYio();
            position.setBy(cell.position.center);
            if (size == 2) position.set(position.x + cell.position.radius, position.y + cell.position.radius);
            layer.buildingsManager.addBuilding(position, size, type, Direction.down, human);
            return layer.buildingsManager.getLastAddedBuilding();
        }
        throw new AssertionError("no room for " + type);
    }


    /**
     * The 5x5 block around the cell is active floor without buildings.
     */
    public static boolean isFreeBlock(ObjectsLayer layer, Cell cell) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                Cell other = layer.cellField.getCellSafely(cell.x + dx, cell.y + dy);
                if (other == null || !other.active || other.hasBuilding()) return false;
            }
        }
        return true;
    }


    private void addBuildings(BuildingType type, int quantity) {
        for (int i = 0; i < quantity; i++) {
            addBuilding(type);
        }
    }


    @Test
    public void startWithHouse() {
        assertTrue(detected(new AdviceStartWithHouse()));
        addBuilding(BuildingType.house);
        assertFalse(detected(new AdviceStartWithHouse()));
    }


    @Test
    public void buildNewHousesOnceHousesSlowedDown() {
        BbHouse house = (BbHouse) addBuilding(BuildingType.house).behavior;
        house.unitsSpawned = 4;
        assertFalse(detected(new AdviceBuildNewHouses()));
        house.unitsSpawned = 5;
        assertTrue(detected(new AdviceBuildNewHouses()));
        // no room for new units anyway
        layer.unitsManager.setLimit(layer.unitsManager.countAliveUnits(human));
        assertFalse(detected(new AdviceBuildNewHouses()));
    }


    @Test
    public void buildConverterWithTenUnitsAndNoConverter() {
        spawnHumanWorkersUpTo(9);
        assertFalse(detected(new AdviceBuildConverter()));
        spawnHumanWorkersUpTo(10);
        assertTrue(detected(new AdviceBuildConverter()));
        addBuilding(BuildingType.converter_paper);
        assertFalse(detected(new AdviceBuildConverter()));
    }


    @Test
    public void moreConvertersForEveryFiveHouses() {
        addBuilding(BuildingType.converter_rock);
        addBuildings(BuildingType.house, 9);
        assertFalse(detected(new AdviceMoreConverters()));
        addBuilding(BuildingType.house);
        assertTrue(detected(new AdviceMoreConverters()));
        addBuilding(BuildingType.converter_scissors);
        assertFalse(detected(new AdviceMoreConverters()));
    }


    @Test
    public void queueTooLongAboveTenPerConverter() {
        BbConverter converter = (BbConverter) addBuilding(BuildingType.converter_rock).behavior;
        for (int i = 0; i < 10; i++) {
            converter.queue.add(spawn(human, WeaponType.none));
        }
        assertFalse(detected(new AdviceQueueTooLong()));
        converter.queue.add(spawn(human, WeaponType.none));
        assertTrue(detected(new AdviceQueueTooLong()));
    }


    @Test
    public void emptyBunkerWithBombsInTheBase() {
        BbBunker bunker = (BbBunker) addBuilding(BuildingType.bunker).behavior;
        bunker.rocketsQuantity = 0; // a new bunker loads the bombs that lie under it
        for (Cell cell : layer.coachManager.humanBaseArea) {
            for (int i = cell.localMinerals.size() - 1; i >= 0; i--) {
                layer.mineralsManager.removeMineral(cell.localMinerals.get(i));
            }
        }
        assertFalse(detected(new AdviceBunkerEmpty()));
        layer.mineralsManager.spawn(baseCell()).setType(MType.bomb);
        assertTrue(detected(new AdviceBunkerEmpty()));
        bunker.request = 1;
        assertFalse(detected(new AdviceBunkerEmpty()));
    }


    @Test
    public void placeFlagForFiveArmedUnitsOrAnEnemyInTheBase() {
        for (int i = 0; i < 4; i++) {
            spawn(human, WeaponType.laser);
        }
        assertFalse(detected(new AdvicePlaceFlag()));
        Unit intruder = spawn(enemy, WeaponType.bazooka);
        assertTrue(detected(new AdvicePlaceFlag()));
        layer.unitsManager.removeUnit(intruder);
        spawn(human, WeaponType.laser);
        assertTrue(detected(new AdvicePlaceFlag()));
        layer.flagsManager.addFlag(baseCell(), human);
        assertFalse(detected(new AdvicePlaceFlag()));
    }


    @Test
    public void disguisedEnemySpyInTheBase() {
        Unit spy = spawn(enemy, WeaponType.none);
        spy.spiderComponent.enabled = true;
        assertFalse(detected(new AdviceEnemySpy()));
        spy.spiderComponent.disguised = true;
        assertTrue(detected(new AdviceEnemySpy()));
    }


    @Test
    public void increaseArmyWhenFewUnitsAreArmed() {
        addBuildings(BuildingType.converter_rock, 2);
        spawnHumanWorkersUpTo(24);
        assertFalse(detected(new AdviceIncreaseArmy()));
        spawnHumanWorkersUpTo(25);
        assertTrue(detected(new AdviceIncreaseArmy()));
        // 17 armed out of 25 is more than 66%
        for (int i = 0; i < 17; i++) {
            layer.factionsWorker.getHumanUnits().get(i).weaponComponent.weaponType = WeaponType.laser;
        }
        assertFalse(detected(new AdviceIncreaseArmy()));
    }


    @Test
    public void buildBunkerAgainstABigEnemyArmy() {
        addBuildings(BuildingType.house, 10);
        addBuildings(BuildingType.converter_rock, 3);
        layer.unitsManager.setLimit(10);
        for (int i = 0; i < 5; i++) {
            spawn(enemy, WeaponType.cigarette);
        }
        assertTrue(detected(new AdviceBuildBunker()));
        addBuilding(BuildingType.bunker);
        assertFalse(detected(new AdviceBuildBunker()));
    }


    @Test
    public void convertersBoxedInByWallsAfterAMinute() {
        addBuildings(BuildingType.converter_rock, 2);
        Building boxed = addBuilding(BuildingType.converter_rock);
        layer.statisticsData.secondsPlayed = 60;
        assertFalse(detected(new AdviceConverterOpenArea()));
        for (Cell cell : boxed.occupiedCells) {
            for (Cell adjacentCell : cell.adjacentCells) {
                if (!boxed.contains(adjacentCell)) adjacentCell.active = false;
            }
        }
        assertTrue(detected(new AdviceConverterOpenArea()));
        layer.statisticsData.secondsPlayed = 59;
        assertFalse(detected(new AdviceConverterOpenArea()));
    }


    @Test
    public void flagThatNoUnitCanReach() {
        Cell cell = baseCell();
        Flag flag = layer.flagsManager.addFlag(cell, human);
        assertFalse(detected(new AdviceUnreachableFlag()));
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) layer.cellField.getCellSafely(cell.x + dx, cell.y + dy).active = false;
            }
        }
        assertSame(cell, flag.currentCell);
        assertTrue(detected(new AdviceUnreachableFlag()));
    }
}
