/*
 * Plays a house build from start to finish through the interface of a quick game. The build button
 * opens the construction menu, and the house button there switches the touch mode to building a
 * house. Floor cells around the cyber brain are then tapped until one construction plan exists,
 * and the plan is confirmed with the apply button. Frames then run until the workers have turned
 * the plan into a house, and a tap on the house must open its screen.
 */
package yio.tro.psina.menu.scenes.gameplay;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.gameplay.construction.CmButton;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TbeInnerButton;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

public class PlayLevelJobTest {

    @Test
    public void housePlacedThroughConstructionMenuIsBuiltByWorkers() throws InterruptedException {
        GameDriver driver = GameDriver.startQuickGame();
        ObjectsLayer layer = driver.objectsLayer();
        Faction human = layer.factionsWorker.humanFaction;

        driver.tap(Scenes.mechanicsOverlay.buildButton);
        // Every button's price layout is checked, but only the house button is tapped; the loop
        // keeps going after that tap.
        for (CmButton cmButton : driver.element(ConstructionMenuElement.class).buttons) {
            // the price's round background holds the mineral icon and the price text
            assertTrue(cmButton.priceBounds.width > cmButton.priceText.width + 2 * cmButton.mineralPosition.radius);
            if (cmButton.buildingType != BuildingType.house) continue;
            driver.tap(cmButton.viewPosition.center.x, cmButton.viewPosition.center.y);
        }
        assertSame(TouchMode.tmBuild, layer.gameController.touchMode);
        assertEquals(BuildingType.house, TouchMode.tmBuild.buildingType);

        // taps the floor around the cyber brain until the plan is accepted
        Building brain = layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human);
        Cell center = layer.cellField.getCellByPoint(brain.position.center);
        // The offsets -3, 0, 3 in x and -4, 0, 4 in y give nine candidate cells, tried column by
        // column. Both loop conditions stop as soon as one plan exists, so at most one plan is
        // made. The (0, 0) candidate is the brain's own cell.
        for (int dx = -3; dx <= 3 && layer.constructionPlansManager.countPlans(human) == 0; dx += 3) {
            for (int dy = -4; dy <= 4 && layer.constructionPlansManager.countPlans(human) == 0; dy += 4) {
                Cell cell = layer.cellField.getCellSafely(center.x + dx, center.y + dy);
                // Candidates that fall off the field come back null and are skipped.
                if (cell != null) driver.tapCell(cell);
            }
        }
        assertEquals(1, layer.constructionPlansManager.countPlans(human));

        String applyText = LanguagesManager.getInstance().getString("apply");
        // The apply button is found by comparing its title with the localized "apply" text.
        for (TbeInnerButton button : driver.element(TmButtonsElement.class).buttons) {
            if (!button.title.string.equals(applyText)) continue;
            driver.tap(button.touchArea);
        }
        assertSame(TouchMode.tmDefault, layer.gameController.touchMode);
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());

        // a plan waits 1.5 s of real time before it can become a building
        Thread.sleep(1600);
        // Up to 8000 frames are run, and the wait stops as soon as a house of the human faction
        // exists.
        driver.framesUntil("workers build the house", 8000,
                () -> layer.buildingsManager.findBuilding(BuildingType.house, human) != null);

        Building house = layer.buildingsManager.findBuilding(BuildingType.house, human);
        // Any occupied cell of the house would do; the first one is used.
        driver.tapCell(house.occupiedCells[0]);
        assertTrue(Scenes.houseUI.isCurrentlyVisible());
    }
}
