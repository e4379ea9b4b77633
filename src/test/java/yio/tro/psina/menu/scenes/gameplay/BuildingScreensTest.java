/*
 * Checks that a building screen acts on the building tapped last, not on one shown earlier. Two
 * converters are placed straight into the quick game's buildings manager, and each is tapped in
 * turn. The demolish control on the second converter's screen must remove only that converter and
 * close the screen. The driver and layer fields are set by the test before either helper runs.
 */
package yio.tro.psina.menu.scenes.gameplay;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.coach.CoachAdvicesTest;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;

import static org.junit.Assert.*;

public class BuildingScreensTest {

    /**
     * Set by the test before the helpers run; both helpers read these fields.
     */
    GameDriver driver;
    ObjectsLayer layer;


    /**
     * A converter on the first 3x3 block of free active cells at least 5 cells from the cyber brain.
     */
    private Building addConverter() {
        Building brain = layer.buildingsManager.findBuilding(BuildingType.cyber_brain, layer.factionsWorker.humanFaction);
        for (Cell cell : layer.cellField.activeCells) {
            // 5 * cellSize turns the five-cell spacing into world distance, measured between the
            // centers of the cell and the brain.
            if (cell.position.center.distanceTo(brain.position.center) < 5 * layer.cellField.cellSize) continue;
            if (!CoachAdvicesTest.isFreeBlock(layer, cell)) continue;
            // The new converter is 3 cells wide, faces down and belongs to the human faction; it
            // is returned through getLastAddedBuilding rather than by a lookup.
            layer.buildingsManager.addBuilding(cell.position.center, 3, BuildingType.converter_rock, Direction.down, layer.factionsWorker.humanFaction);
            return layer.buildingsManager.getLastAddedBuilding();
        }
        // Reached only if no active cell passes both checks.
        throw new AssertionError("no room for a converter");
    }


    private void tapBuilding(Building building) {
        // The camera is moved first so that the building's cell is on screen when it is tapped.
        layer.gameController.cameraController.focusOnPoint(building.position.center);
        // 90 frames give the camera time to reach the point; a tap before that could land on
        // another cell.
        driver.frames(90);
        driver.tapCell(layer.cellField.getCellByPoint(building.position.center));
    }


    @Test
    public void screenOfTheSecondConverterDemolishesTheSecondConverter() {
        driver = GameDriver.startQuickGame();
        layer = driver.objectsLayer();
        Building first = addConverter();
        // The second call must find a different block, which the test relies on: the first
        // converter's cells are no longer free.
        Building second = addConverter();

        tapBuilding(first);
        assertTrue(Scenes.converterRequests.isCurrentlyVisible());
        // A tap near the left edge at 60% of the screen height closes the converter screen, as the
        // next assertion checks.
        driver.tap(20, 0.6 * driver.game.h);
        assertFalse(Scenes.converterRequests.isCurrentlyVisible());

        // the screen works on the building just tapped, not on the one shown before
        tapBuilding(second);
        assertTrue(Scenes.converterRequests.isCurrentlyVisible());
        driver.tap(driver.element(DemolishUiElement.class).touchArea);

        assertFalse(layer.buildingsManager.buildings.contains(second));
        assertTrue(layer.buildingsManager.buildings.contains(first));
        assertFalse(Scenes.converterRequests.isCurrentlyVisible());
    }
}
