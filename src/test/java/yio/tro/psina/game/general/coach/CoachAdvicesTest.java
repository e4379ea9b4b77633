/*
 * Each test builds its situation directly in the ObjectsLayer by adding buildings, spawning units,
 * switching cells off or setting fields. It then calls nextAdvice, which plays up to one coach
 * period and returns the shown toast's text to compare with the localized advice. Most tests check
 * both sides of a threshold: no toast just below it, the advice just above it, and then the coach
 * closing the toast once the condition is undone. startLevel builds a new game and fresh fields
 * before every test.
 */
package yio.tro.psina.game.general.coach;

import org.junit.Before;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.ToastElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static yio.tro.psina.game.general.scripts.ScriptedLevelsTest.text;

/**
 * Each advice's condition on a small situation made in a fresh quick game, as the running coach
 * finds it: its base area, its order of advices and its toast. The human faction has its cyber
 * brain and a few workers, the AI's cyber brain is the threat. Enemy units are put in for a
 * faction with no AI, so they stay where they are put.
 */
public class CoachAdvicesTest {

    GameDriver driver;
    ObjectsLayer layer;
    Faction human, enemy;
    Building brain;


    @Before
    public void startLevel() {
        driver = GameDriver.startQuickGame();
        layer = driver.objectsLayer();
        human = layer.factionsWorker.humanFaction;
        // The human cyber brain; baseCell measures distances from its center.
        brain = layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human);
        for (Faction faction : Faction.values()) {
            // The last absent faction in Faction order becomes the enemy; if every faction is
            // present, enemy stays null.
            if (faction != human && !layer.factionsWorker.isPresent(faction)) enemy = faction;
        }
    }


    /**
     * Plays up to the coach's next look at the level (one every 300 frames): the text of the
     * toast it shows, or "" for none.
     */
    private String nextAdvice() {
        // Stops at the first frame a toast is visible, so a toast already open from an earlier
        // advice is returned again at once.
        for (int i = 0; i < 300; i++) {
            driver.frames(1);
            if (!Scenes.toast.isCurrentlyVisible()) continue;
            StringBuilder text = new StringBuilder();
            // The toast's lines are joined with spaces and trimmed, so advice text that wraps over
            // several lines compares as one string.
            for (RenderableTextYio line : driver.element(ToastElement.class).textLines) {
                text.append(line.string).append(" ");
            }
            return text.toString().trim();
        }
        return "";
    }


    /**
     * The coach closes the toast of an advice that no longer holds.
     */
    private void assertToastCloses() {
        driver.framesUntil("the toast closes", 40, () -> !Scenes.toast.isCurrentlyVisible());
    }


    /**
     * A free cell next to the human cyber brain.
     */
    private Cell baseCell() {
        // Returns the first free cell in activeCells order within 2.5 cell sizes of the brain's
        // center. Repeated calls give the same cell while it stays free, so spawned units gather
        // there.
        for (Cell cell : layer.cellField.activeCells) {
            if (cell.hasBuilding()) continue;
            if (cell.position.center.distanceTo(brain.position.center) < 2.5 * layer.cellField.cellSize) return cell;
        }
        throw new AssertionError("no free cell next to the cyber brain");
    }


    private Unit spawn(Faction faction, WeaponType weaponType) {
        // WeaponType.none spawns a plain worker; any other weapon spawns a combat unit.
        if (weaponType == WeaponType.none) return layer.unitsManager.spawnUnit(baseCell(), faction);
        return layer.unitsManager.spawnCombatUnit(baseCell(), faction, weaponType);
    }


    private void spawnHumanWorkersUpTo(int quantity) {
        // Counts all human units, including those the level started with, and does nothing if
        // there are already enough.
        while (layer.factionsWorker.getHumanUnits().size() < quantity) {
            spawn(human, WeaponType.none);
        }
    }


    /**
     * A human building on a free block of active cells, as far as possible from the cyber brain.
     */
    public static Building addBuilding(ObjectsLayer layer, BuildingType type) {
        int size = Building.getSize(type);
        // Scans activeCells from the end, so later cells in the list are used first.
        for (int i = layer.cellField.activeCells.size() - 1; i >= 0; i--) {
            Cell cell = layer.cellField.activeCells.get(i);
            if (!isFreeBlock(layer, cell)) continue;
            PointYio position = new PointYio();
            position.setBy(cell.position.center);
            // A size-2 building is centred on the cell's center shifted by its radius on both
            // axes, not on the cell's center.
            if (size == 2) position.set(position.x + cell.position.radius, position.y + cell.position.radius);
            layer.buildingsManager.addBuilding(position, size, type, Direction.down, layer.factionsWorker.humanFaction);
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
                // A cell off the field, inactive or already built on fails the whole 5x5 block.
                if (other == null || !other.active || other.hasBuilding()) return false;
            }
        }
        return true;
    }


    private void addBuildings(BuildingType type, int quantity) {
        for (int i = 0; i < quantity; i++) {
            addBuilding(layer, type);
        }
    }


    /**
     * A house, so the first advice is gone, and no room for new units, so the houses add none.
     */
    private void addHouseAndFreezeUnits(int limit) {
        addBuilding(layer, BuildingType.house);
        // The limit stops houses from adding units, so the unit count stays the one the test set
        // up.
        layer.unitsManager.setLimit(limit);
    }


    @Test
    public void startWithHouse() {
        assertEquals(text("advice_start_with_house"), nextAdvice());
        addBuilding(layer, BuildingType.house);
        assertToastCloses();
        // With a house, no other advice holds in the fresh game, so none is shown.
        assertEquals("", nextAdvice());
    }


    @Test
    public void buildNewHousesOnceHousesSlowedDown() {
        BbHouse house = (BbHouse) addBuilding(layer, BuildingType.house).behavior;
        // Four spawned units give no advice and five do, so the threshold lies between them.
        house.unitsSpawned = 4;
        assertEquals("", nextAdvice());
        house.unitsSpawned = 5;
        assertEquals(text("advice_build_new_houses"), nextAdvice());
        // no room for new units anyway
        layer.unitsManager.setLimit(layer.unitsManager.countAliveUnits(human));
        assertToastCloses();
    }


    @Test
    public void buildConverterWithTenUnitsAndNoConverter() {
        addHouseAndFreezeUnits(9);
        // Nine workers give no advice and ten do; any converter, here a paper one, then takes it
        // away.
        spawnHumanWorkersUpTo(9);
        assertEquals("", nextAdvice());
        spawnHumanWorkersUpTo(10);
        assertEquals(text("advice_build_converter"), nextAdvice());
        addBuilding(layer, BuildingType.converter_paper);
        assertToastCloses();
    }


    @Test
    public void moreConvertersForEveryFiveHouses() {
        addBuilding(layer, BuildingType.converter_rock);
        // One converter with nine houses gives no advice, a tenth house brings it, and a second
        // converter ends it.
        addBuildings(BuildingType.house, 9);
        assertEquals("", nextAdvice());
        addBuilding(layer, BuildingType.house);
        assertEquals(text("advice_more_converters"), nextAdvice());
        addBuilding(layer, BuildingType.converter_scissors);
        assertToastCloses();
    }


    @Test
    public void emptyBunkerWithBombsInTheBase() {
        addBuilding(layer, BuildingType.house);
        BbBunker bunker = (BbBunker) addBuilding(layer, BuildingType.bunker).behavior;
        bunker.rocketsQuantity = 0; // a new bunker loads the bombs that lie under it
        // Iterates over a copy, since removeMineral changes the list.
        for (Mineral mineral : new ArrayList<>(layer.mineralsManager.minerals)) {
            if (mineral.type == MType.bomb) layer.mineralsManager.removeMineral(mineral);
        }
        assertEquals("", nextAdvice());
        layer.mineralsManager.spawn(baseCell()).setType(MType.bomb);
        assertEquals(text("advice_bunker_empty"), nextAdvice());
        // A bunker request of 1 is enough for the coach to drop the advice.
        bunker.request = 1;
        assertToastCloses();
    }


    @Test
    public void placeFlagForFiveArmedUnitsOrAnEnemyInTheBase() {
        Building house = addBuilding(layer, BuildingType.house);
        for (int i = 0; i < 4; i++) { // out of reach of the intruder's weapon
            layer.unitsManager.spawnCombatUnit(house.occupiedCells[0], human, WeaponType.laser);
        }
        assertEquals("", nextAdvice());
        // Four armed units are not enough alone; an armed enemy in the base brings the flag
        // advice.
        Unit intruder = spawn(enemy, WeaponType.bazooka);
        assertEquals(text("advice_place_flag"), nextAdvice());
        layer.unitsManager.removeUnit(intruder);
        assertToastCloses();
        // Removing the intruder closes the toast, and a fifth armed human unit brings the advice
        // back.
        spawn(human, WeaponType.laser);
        assertEquals(text("advice_place_flag"), nextAdvice());
        layer.flagsManager.addFlag(baseCell(), human);
        assertToastCloses();
    }


    @Test
    public void disguisedEnemySpyInTheBase() {
        addBuilding(layer, BuildingType.house);
        Unit spy = layer.unitsManager.spawnCombatUnit(baseCell(), enemy, WeaponType.none);
        // The spy works for the human side, and only the disguised state brings the advice.
        spy.spiderComponent.activate(human);
        spy.spiderComponent.disguised = false;
        assertEquals("", nextAdvice());
        spy.spiderComponent.disguised = true;
        assertEquals(text("advice_enemy_spy"), nextAdvice());
    }


    @Test
    public void increaseArmyWhenFewUnitsAreArmed() {
        addHouseAndFreezeUnits(24);
        // Two converters keep the converter advice away, so only the army advice can appear.
        addBuildings(BuildingType.converter_rock, 2);
        spawnHumanWorkersUpTo(24);
        assertEquals("", nextAdvice());
        spawnHumanWorkersUpTo(25);
        assertEquals(text("advice_increase_army"), nextAdvice());
        // 17 armed out of 25 is more than 66%
        for (int i = 0; i < 17; i++) {
            layer.factionsWorker.getHumanUnits().get(i).weaponComponent.weaponType = WeaponType.laser;
        }
        assertToastCloses();
    }


    @Test
    public void buildBunkerAgainstABigEnemyArmy() {
        // Ten houses and three converters keep the house and converter advices quiet. Five enemy
        // units in the base then bring the bunker advice.
        addBuildings(BuildingType.house, 10);
        addBuildings(BuildingType.converter_rock, 3);
        layer.unitsManager.setLimit(10);
        for (int i = 0; i < 5; i++) {
            spawn(enemy, WeaponType.cigarette);
        }
        assertEquals(text("advice_build_bunker"), nextAdvice());
        addBuilding(layer, BuildingType.bunker);
        assertToastCloses();
    }


    @Test
    public void convertersBoxedInByWallsAfterAMinute() {
        addBuilding(layer, BuildingType.house);
        addBuildings(BuildingType.converter_rock, 2);
        Building boxed = addBuilding(layer, BuildingType.converter_rock);
        // With 60 seconds played, the open converters still give no advice.
        layer.statisticsData.secondsPlayed = 60;
        assertEquals("", nextAdvice());
        for (Cell cell : boxed.occupiedCells) {
            for (Cell adjacentCell : cell.adjacentCells) {
                // Switches off every neighbouring cell that the boxed converter does not occupy.
                if (!boxed.contains(adjacentCell)) adjacentCell.active = false;
            }
        }
        assertEquals(text("advice_converter_open_area"), nextAdvice());
    }


    @Test
    public void flagThatNoUnitCanReach() {
        addBuilding(layer, BuildingType.house);
        Cell cell = baseCell();
        Flag flag = layer.flagsManager.addFlag(cell, human);
        assertEquals("", nextAdvice());
        // Switches off all eight neighbours of the flag's cell, cutting it off from every unit.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) layer.cellField.getCellSafely(cell.x + dx, cell.y + dy).active = false;
            }
        }
        // The flag must still be on its cell, so the advice is about that cell.
        assertSame(cell, flag.currentCell);
        assertEquals(text("advice_unreachable_flag"), nextAdvice());
    }
}
