/*
 * Plays the campaign as a new user: it leaves the tutorial that the first Play starts, opens the
 * campaign list and wins level 2 by destroying the enemies. It then restarts the program and
 * checks that the completion is still there. After the restart, level 2 shows as completed, level
 * 5 is open and level 6 is unknown. Launching level 5 gives AI settings generated from the level
 * index.
 */
package yio.tro.psina.game.general.campaign;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.FinishManagerTest;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

public class CampaignJobTest {

    /**
     * Goes from the main menu to the mode choice and then to the campaign list, asserting each
     * scene on the way; CampaignManagerTest uses it too.
     */
    public static void openCampaignList(GameDriver driver) {
        driver.tap(Scenes.mainMenu.playButton);
        assertTrue(Scenes.chooseGameMode.isCurrentlyVisible());
        driver.tapButton("campaign");
        assertTrue(Scenes.campaign.isCurrentlyVisible());
    }


    @Test
    public void winningAnOpenLevelUnlocksTheNextOnesAndSurvivesARestart() {
        GameDriver driver = GameDriver.start(true);
        // a new user: the first Play is the tutorial; leave it for the main menu
        driver.tap(Scenes.mainMenu.playButton);
        driver.waitForLevel();
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("main_menu");

        openCampaignList(driver);
        // Before any win, level 2 is open and level 3 is unknown.
        assertEquals(CciType.unlocked, driver.campaignCell(2).type);
        assertEquals(CciType.unknown, driver.campaignCell(3).type);
        driver.tap(driver.campaignCell(2).position);
        driver.waitForLevel();
        assertEquals(2, driver.objectsLayer().progressDataStorage.levelIndex);

        FinishManagerTest.destroyEnemies(driver.objectsLayer());
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        // The completion is already recorded by the time the results scene shows.
        assertTrue(CampaignManager.getInstance().isLevelCompleted(2));

        // restartProgram returns a new driver, and all further steps use that one.
        driver = driver.restartProgram();
        openCampaignList(driver);
        assertEquals(CciType.completed, driver.campaignCell(2).type);
        assertEquals(CciType.unlocked, driver.campaignCell(5).type);
        assertEquals(CciType.unknown, driver.campaignCell(6).type);
        driver.tap(driver.campaignCell(5).position);
        driver.waitForLevel();
        assertEquals(5, driver.objectsLayer().progressDataStorage.levelIndex);
        // a level without a stored code is generated from its index, the AI too
        AiManager aiManager = driver.objectsLayer().aiManager;
        // Fixed values are expected for index 5, so a change to the level generation shows up
        // here.
        assertEquals(8, aiManager.buildingsLimit);
        assertEquals(285, aiManager.peacefulTime);
    }
}
