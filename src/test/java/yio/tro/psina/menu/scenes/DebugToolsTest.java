/*
 * Checks the debug tools reached through the menus. openSecretScreen opens the secret screen by a
 * long tap on the editor button. longTapPause long-taps the pause button, startQuickGame starts a
 * quick game from the play menu, and the tests toggle debug flags through the screens or directly.
 * The tests then check the debug panel, the cheats, the AI mood chooser, the forced campaign
 * difficulty and the Android debug actions.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.MoodType;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.coach.CoachAdvicesTest;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.editor.EditorPanelsTest;

import static org.junit.Assert.*;

public class DebugToolsTest {

    static void openSecretScreen(GameDriver driver) {
        OneTimeInfo.getInstance().tutorial = true;
        driver.tap(Scenes.mainMenu.playButton);
        driver.longTap(driver.button("editor"));
        assertTrue(Scenes.secretScreen.isCurrentlyVisible());
    }


    /**
     * Finds the visible element keyed pause_menu; fails if none is on screen.
     */
    static void longTapPause(GameDriver driver) {
        for (InterfaceElement element : driver.visibleElements()) {
            if ("pause_menu".equals(element.getKey())) {
                driver.longTap(element);
                return;
            }
        }
        fail("no pause button");
    }


    static void startQuickGame(GameDriver driver) {
        driver.tapButton("quick_game");
        driver.tapButton("start");
        driver.waitForLevel();
    }


    @Test
    public void superUserMakesTheDebugPanelReachable() {
        GameDriver driver = GameDriver.start(true);
        openSecretScreen(driver);
        driver.pressKey(Input.Keys.BACK);
        startQuickGame(driver);
        // Without super user the long tap must open no debug panel and leave the level running.
        longTapPause(driver);
        assertFalse(Scenes.debugPanel.isCurrentlyVisible());
        assertTrue(driver.isLevelRunning());

        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("main_menu");
        openSecretScreen(driver);
        // Ticks Super user on the secret screen, so the next long tap on pause opens the debug
        // panel.
        driver.tap(driver.checkButton("Super user"));
        driver.pressKey(Input.Keys.BACK);
        startQuickGame(driver);
        longTapPause(driver);
        assertTrue(Scenes.debugPanel.isCurrentlyVisible());

        driver.tapButton("Cheats");
        assertTrue(Scenes.cheats.isCurrentlyVisible());
        driver.tapButton("Quick houses");
        // a human house keeps the pace of its first unit: a third unit within 1000 frames, not after 1600
        BbHouse house = (BbHouse) CoachAdvicesTest.addBuilding(driver.objectsLayer(), BuildingType.house).behavior;
        driver.framesUntil("a third unit", 1000, () -> house.unitsSpawned == 3);
    }


    @Test
    public void debugPanelChangesTheMoodOfEveryAi() {
        GameDriver driver = GameDriver.startQuickGame();
        // Super user is set directly, without going through the secret screen.
        DebugFlags.superUserEnabled = true;
        longTapPause(driver);
        // This button opens the scene for choosing an AI mood by hand.
        driver.tapButton("Something");
        assertTrue(Scenes.changeAiMoodManually.isCurrentlyVisible());
        driver.game.setGamePaused(true); // or the armies, which have no units yet, end the mood at once
        // The mood buttons are labelled with the mood's name.
        driver.tapButton("" + MoodType.full_attack);
        assertFalse(Scenes.changeAiMoodManually.isCurrentlyVisible());
        // There must be at least one AI, so the loop below checks something.
        assertFalse(driver.objectsLayer().aiManager.aiList.isEmpty());
        for (ArtificialIntelligence ai : driver.objectsLayer().aiManager.aiList) {
            assertEquals(MoodType.full_attack, ai.aiArmy.currentMood.getType());
        }
    }


    @Test
    public void forcedDifficultyAppliesToGeneratedCampaignLevels() {
        GameDriver driver = GameDriver.start(true);
        openSecretScreen(driver);
        driver.tapButton("Force difficulty");
        // Picks hard on the difficulty switch by its ordinal, then ticks Enabled and applies.
        EditorPanelsTest.choose(driver, driver.element(SwitchUiElement.class), Difficulty.hard.ordinal());
        driver.tap(driver.checkButton("Enabled"));
        driver.tapButton("apply");

        CampaignManager.getInstance().launchCampaignLevel(driver.game, 1);
        driver.waitForLevel();
        assertEquals(Difficulty.hard, driver.objectsLayer().aiManager.difficulty);
        // With forcing off, relaunching level 1 must give easy. The wait checks for a new
        // ObjectsLayer, so the old level is not mistaken for the reloaded one.
        DebugFlags.forceAdventureDifficulty = false;
        ObjectsLayer forced = driver.objectsLayer();
        CampaignManager.getInstance().launchCampaignLevel(driver.game, 1);
        driver.framesUntil("the level reloads", 300, () -> driver.objectsLayer() != forced);
        driver.waitForLevel();
        assertEquals(Difficulty.easy, driver.objectsLayer().aiManager.difficulty);
    }


    @Test
    public void androidDebugActionsRunDebugActions() {
        PlatformType platformType = YioGdxGame.platformType;
        // The platform is switched to Android and restored in finally, so later tests run on the
        // previous platform.
        YioGdxGame.platformType = PlatformType.android;
        try {
            GameDriver driver = GameDriver.startQuickGame();
            DebugFlags.superUserEnabled = true;
            driver.pressKey(Input.Keys.BACK);
            driver.tapButton("resume");
            ButtonYio debugButton = null;
            for (InterfaceElement element : driver.visibleElements()) {
                if (!(element instanceof ButtonYio) || !Scenes.mechanicsOverlay.contains(element)) continue;
                // The debug button is the last mechanics overlay button that is neither the build
                // button nor the goals button.
                if (element == Scenes.mechanicsOverlay.buildButton || element == Scenes.mechanicsOverlay.goalsButtons) continue;
                debugButton = (ButtonYio) element;
            }
            assertNotNull(debugButton);
            driver.tap(debugButton);
            assertTrue(Scenes.androidDebugActions.isCurrentlyVisible());
            driver.tapButton("Destroy buildings");
            assertFalse(Scenes.androidDebugActions.isCurrentlyVisible());
            // Destroy buildings closes the scene and switches the touch mode to tmTestGravity.
            assertSame(TouchMode.tmTestGravity, driver.game.gameController.touchMode);

            driver.tap(debugButton);
            driver.tapButton("Open debug panel");
            assertTrue(Scenes.debugPanel.isCurrentlyVisible());
        } finally {
            YioGdxGame.platformType = platformType;
        }
    }
}
