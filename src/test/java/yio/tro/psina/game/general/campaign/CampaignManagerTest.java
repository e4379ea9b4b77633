package yio.tro.psina.game.general.campaign;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.general.FinishManagerTest;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

public class CampaignManagerTest {

    @Test
    public void listShowsCompletedUnlockedAndUnknownLevels() {
        GameDriver driver = GameDriver.start(true);
        CampaignManager manager = CampaignManager.getInstance();
        // a new user may open levels 0 to 2
        assertEquals(CciType.unlocked, manager.getLevelType(0));
        assertEquals(CciType.unlocked, manager.getLevelType(2));
        assertEquals(CciType.unknown, manager.getLevelType(3));
        manager.onLevelCompleted(7);

        OneTimeInfo.getInstance().tutorial = true;
        CampaignJobTest.openCampaignList(driver);
        assertEquals(CciType.unlocked, driver.campaignCell(0).type);
        assertEquals(CciType.unknown, driver.campaignCell(6).type);
        assertEquals(CciType.completed, driver.campaignCell(7).type);
        assertEquals(CciType.unlocked, driver.campaignCell(10).type);
        assertEquals(CciType.unknown, driver.campaignCell(11).type);

        // a completion while the list exists updates it
        manager.onLevelCompleted(4);
        assertEquals(CciType.completed, driver.campaignCell(4).type);
        assertEquals(CciType.unlocked, driver.campaignCell(5).type);

        // an unknown level does not open
        driver.tap(driver.campaignCell(11).position);
        assertTrue(Scenes.campaign.isCurrentlyVisible());
        assertFalse(driver.game.loadingManager.working);
        assertNull(driver.objectsLayer());
    }


    @Test
    public void completionMarksTheLevelAndNextGoesToTheFollowingOpenOne() {
        GameDriver driver = GameDriver.start(true);
        CampaignManager manager = CampaignManager.getInstance();
        manager.onLevelCompleted(3);
        manager.onLevelCompleted(4);
        manager.launchCampaignLevel(driver.game, 2);
        driver.waitForLevel();
        FinishManagerTest.destroyEnemies(driver.objectsLayer());
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        assertTrue(manager.isLevelCompleted(2));
        assertEquals(CciType.completed, manager.getLevelType(2));
        assertEquals(CciType.unlocked, manager.getLevelType(5));
        assertEquals(CciType.unknown, manager.getLevelType(8));

        // "next" skips the completed levels 3 and 4
        driver.tapButton("next");
        driver.waitForLevel();
        assertEquals(5, driver.objectsLayer().progressDataStorage.levelIndex);
        assertEquals(LoadingType.campaign_random, driver.game.loadingManager.previousType);

        // a defeat marks nothing
        driver.frames(60);
        assertFalse(Scenes.simulationResults.isCurrentlyVisible());
        FinishManagerTest.killBuildings(driver.objectsLayer(), driver.objectsLayer().factionsWorker.humanFaction);
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        assertFalse(manager.isLevelCompleted(5));

        driver = driver.restartProgram();
        manager = CampaignManager.getInstance();
        assertEquals(3, manager.completedLevels.size());
        assertEquals(CciType.completed, manager.getLevelType(2));
        assertEquals(CciType.unlocked, manager.getLevelType(7));
        assertEquals(CciType.unknown, manager.getLevelType(8));
    }
}
