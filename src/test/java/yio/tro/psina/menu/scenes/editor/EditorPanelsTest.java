/*
 * Exercises the editor tool panels that the number hotkeys 1 to 5 open. In each panel a switch or
 * list item is set the way a user would drag or tap it, then a tap on a field cell is checked
 * against the field. The checks cover walls and holes, placing and removing minerals, units of a
 * chosen weapon and faction, barbarian spawn points, and buildings placed first as construction
 * plans. switches collects a panel's visible switches, choose drags one step at a time to a wanted
 * index, and tapItem scrolls the buildings strip until an item fits on screen.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.EditorBuildingTypeItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.SkirmishJobTest;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * The tool buttons of the editor overlay open their panel and touch mode; what the panel's switch shows is
 * what a tap on the field does.
 */
public class EditorPanelsTest {

    /**
     * The switches of a panel, in the order the panel builds them.
     */
    public static ArrayList<SwitchUiElement> switches(GameDriver driver, SceneYio panel) {
        ArrayList<SwitchUiElement> list = new ArrayList<>();
        for (InterfaceElement element : driver.visibleElements()) {
            // Only visible switches that belong to the panel are kept, in the order
            // visibleElements returns them.
            if (element instanceof SwitchUiElement && panel.contains(element)) list.add((SwitchUiElement) element);
        }
        return list;
    }


    /**
     * Drags the switch one value at a time, as a user does, to the value of this index.
     */
    public static void choose(GameDriver driver, SwitchUiElement switchUiElement, int index) {
        // Each drag moves one position toward the target, by the sign of the difference. For
        // example, going from index 0 to 3 takes three drags. After 10 drags the loop gives up,
        // and the assertion below fails.
        for (int i = 0; i < 10 && switchUiElement.getValueIndex() != index; i++) {
            SkirmishJobTest.shiftSwitch(driver, switchUiElement, Integer.signum(index - switchUiElement.getValueIndex()));
        }
        assertEquals(index, switchUiElement.getValueIndex());
    }


    static Cell neighbour(GameDriver driver, Cell cell, int dx) {
        return driver.objectsLayer().cellField.getCellSafely(cell.x + dx, cell.y);
    }


    @Test
    public void toolSwitchesDecideWhatATapDoes() {
        GameDriver driver = EditorJobTest.startNewLevel();
        Cell cell = EditorJobTest.cellInTheMiddle(driver);

        driver.pressKey(Input.Keys.NUM_1);
        assertSame(TouchMode.tmEditLandscape, driver.game.gameController.touchMode);
        SwitchUiElement landscape = switches(driver, Scenes.editLandscape).get(0);
        // Index 2 of the landscape switch digs a hole, which also makes the cell inactive; index 1
        // restores floor.
        choose(driver, landscape, 2);
        assertEquals(2, Scenes.editLandscape.getCurrentModeIndex());
        driver.tapCell(cell);
        assertTrue(cell.hole);
        assertFalse(cell.active);
        choose(driver, landscape, 1);
        driver.tapCell(cell);
        assertTrue(cell.active);

        driver.pressKey(Input.Keys.NUM_2);
        assertSame(TouchMode.tmEditMinerals, driver.game.gameController.touchMode);
        assertSame("the landscape panel gave way", Scenes.editMinerals, EditorJobTest.findVisiblePanel());
        // Index 1 of the mineral switch places a single bomb mineral on the tapped cell.
        choose(driver, switches(driver, Scenes.editMinerals).get(0), 1);
        driver.tapCell(cell);
        assertEquals(1, cell.localMinerals.size());
        Mineral mineral = cell.localMinerals.get(0);
        assertEquals(MType.bomb, mineral.type);
        // Index 3 removes. After the tap on the neighbour and then on the cell, the cell must hold
        // no minerals.
        choose(driver, switches(driver, Scenes.editMinerals).get(0), 3);
        driver.tapCell(neighbour(driver, cell, 1));
        driver.tapCell(cell);
        assertEquals("remove", 0, cell.localMinerals.size());

        driver.pressKey(Input.Keys.NUM_3);
        ArrayList<SwitchUiElement> unitSwitches = switches(driver, Scenes.editUnits);
        choose(driver, unitSwitches.get(0), 1);
        // The faction switch is indexed by Faction ordinal.
        choose(driver, unitSwitches.get(1), Faction.red.ordinal());
        int before = driver.objectsLayer().unitsManager.units.size();
        driver.tapCell(cell);
        ArrayList<Unit> units = driver.objectsLayer().unitsManager.units;
        assertEquals(before + 1, units.size());
        // The unit just added is the last in the list, and index 1 gives it a laser.
        assertEquals(WeaponType.laser, units.get(units.size() - 1).weaponComponent.weaponType);
        assertEquals(Faction.red, units.get(units.size() - 1).faction);
        // remove, add again, then remove again on the same cell
        choose(driver, unitSwitches.get(0), 4);
        driver.tapCell(cell);
        // Index 4 of the first unit switch removes the unit on the tapped cell.
        assertEquals(0, cell.localUnits.size());
        choose(driver, unitSwitches.get(0), 1);
        driver.tapCell(cell);
        choose(driver, unitSwitches.get(0), 4);
        driver.tapCell(cell);
        assertEquals("a new stroke clears the cell again", 0, cell.localUnits.size());

        driver.pressKey(Input.Keys.NUM_5);
        // Index 3 of the first switch of the other-tools panel toggles a barbarian spawn point on
        // the tapped cell.
        choose(driver, switches(driver, Scenes.editOther).get(0), 3);
        Cell spawnCell = neighbour(driver, cell, 2);
        driver.tapCell(spawnCell);
        assertTrue(driver.objectsLayer().barbariansManager.spawnsWorker.spawns.contains(spawnCell));
        driver.tapCell(spawnCell);
        assertFalse("a second tap takes the wave point away", driver.objectsLayer().barbariansManager.spawnsWorker.spawns.contains(spawnCell));

        driver.pressKey(Input.Keys.NUM_5); // the active tool again: off
        assertNull(EditorJobTest.findVisiblePanel());
        assertNotSame(TouchMode.tmEditOther, driver.game.gameController.touchMode);
    }


    @Test
    public void buildingsPanelPlacesTheHighlightedTypeAndTheBinRemovesIt() {
        GameDriver driver = EditorJobTest.startNewLevel();
        Cell cell = EditorJobTest.cellInTheMiddle(driver);
        driver.pressKey(Input.Keys.NUM_4);
        assertSame(TouchMode.tmEditBuildings, driver.game.gameController.touchMode);
        ArrayList<AbstractCustomListItem> items = Scenes.editBuildings.customizableListYio.items;
        // There is one item per building type, in ordinal order, plus a final bin item.
        assertEquals(BuildingType.values().length + 1, items.size());

        EditorBuildingTypeItem bunker = (EditorBuildingTypeItem) items.get(BuildingType.bunker.ordinal());
        tapItem(driver, bunker);
        assertEquals(BuildingType.bunker.ordinal(), Scenes.editBuildings.getCurrentModeIndex());
        driver.tapCell(cell);
        // The tap adds a construction plan, not a building.
        assertEquals(1, driver.objectsLayer().constructionPlansManager.plans.size());
        driver.pressKey(Input.Keys.NUM_4); // leaving the tool turns its plans into buildings
        assertTrue(cell.hasBuilding());
        assertEquals(BuildingType.bunker, cell.building.type);

        // Reopens the buildings tool after leaving it above.
        driver.pressKey(Input.Keys.NUM_4);
        tapItem(driver, (EditorBuildingTypeItem) items.get(items.size() - 1));
        // The bin selects mode index -1, under which a tap removes the building on the cell.
        assertEquals(-1, Scenes.editBuildings.getCurrentModeIndex());
        driver.tapCell(cell);
        assertFalse(cell.hasBuilding());
    }


    static void tapItem(GameDriver driver, EditorBuildingTypeItem item) {
        // the strip scrolls sideways: bring the item into view first
        while (item.viewPosition.x + item.viewPosition.width > driver.game.w) {
            // Each drag goes from 80% to 50% of the screen width at the item's height, scrolling
            // the strip by 0.3 of the width. The loop stops once the item's right edge is within
            // the screen, and 60 frames let the scroll settle between drags.
            driver.drag(driver.game.w * 0.8, item.viewPosition.y + item.viewPosition.height / 2,
                    driver.game.w * 0.5, item.viewPosition.y + item.viewPosition.height / 2, 5);
            driver.frames(60);
        }
        driver.tap(item.viewPosition);
    }
}
