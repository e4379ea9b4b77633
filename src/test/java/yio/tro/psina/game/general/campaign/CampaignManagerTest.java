/*
 * Checks CampaignManager through the campaign list and level launches. Marking level 4 completed
 * while the list is shown updates its cells at once. Tapping an unknown cell starts no loading.
 * Winning level 2 while 3 and 4 are already completed makes "next" launch level 5. Losing level 5
 * by losing every human building leaves it uncompleted.
 */
package yio.tro.psina.game.general.campaign;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.general.FinishManagerTest;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

public class CampaignManagerTest {

    @Test
    public void openListFollowsACompletionAndUnknownLevelsDoNotOpen() {
        GameDriver driver = GameDriver.start(true);
        // With the tutorial flag set, Play leads to the mode choice that openCampaignList asserts.
        OneTimeInfo.getInstance().tutorial = true;
        CampaignJobTest.openCampaignList(driver);
        CampaignManager.getInstance().onLevelCompleted(4);
        assertEquals(CciType.completed, driver.campaignCell(4).type);
        // Completing level 4 opens level 7 at once, without reopening the list.
        assertEquals(CciType.unlocked, driver.campaignCell(7).type);

        driver.tap(driver.campaignCell(8).position);
        assertTrue(Scenes.campaign.isCurrentlyVisible());
        assertFalse(driver.game.loadingManager.working);
        // Nothing is loaded, so the driver has no ObjectsLayer.
        assertNull(driver.objectsLayer());
    }


    @Test
    public void nextSkipsCompletedLevelsAndADefeatMarksNothing() {
        GameDriver driver = GameDriver.start(true);
        CampaignManager manager = CampaignManager.getInstance();
        manager.onLevelCompleted(3);
        manager.onLevelCompleted(4);
        manager.launchCampaignLevel(driver.game, 2);
        driver.waitForLevel();
        FinishManagerTest.destroyEnemies(driver.objectsLayer());
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        driver.tapButton("next");
        driver.waitForLevel();
        assertEquals(5, driver.objectsLayer().progressDataStorage.levelIndex);

        // The new level must run for 60 frames without the results scene, before the defeat is
        // caused.
        driver.frames(60);
        assertFalse(Scenes.simulationResults.isCurrentlyVisible());
        // Losing every human building brings the results scene as a defeat, which must not mark
        // level 5 completed.
        FinishManagerTest.killBuildings(driver.objectsLayer(), driver.objectsLayer().factionsWorker.humanFaction);
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        assertFalse(manager.isLevelCompleted(5));
    }
}
