/*
 * Checks the settings page and how its choices are stored. OPTIONS and stored() follow the same
 * order, so index i names the check button whose flag sits at index i of stored(). The first test
 * flips every option and the graphics switch, restarts the program, and checks the stored values
 * and the controls. The other tests check that thin bezels shift the game overlay and that the
 * lower part of the page can be reached on every visit.
 */
package yio.tro.psina.menu.scenes.options;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.*;

public class SettingsJobTest {

    static final String[] OPTIONS = {"sound", "full_screen", "thin_bezels", "blood", "side_panel", "lefty",
            "autosave", "coach", "adaptive_difficulty"};


    /**
     * The order of the flags must match OPTIONS, since the tests pair them by index.
     */
    static boolean[] stored() {
        SettingsManager s = SettingsManager.getInstance();
        return new boolean[]{s.soundEnabled, s.fullScreenMode, s.thinBezels, s.blood, s.sidePanel, s.lefty,
                s.autosave, s.coach, s.adaptiveDifficulty};
    }


    @Test
    public void everyOptionTogglesAndIsKeptAfterRestart() {
        GameDriver driver = GameDriver.start(true);
        // The values before toggling are kept, so each option is expected to end up as the
        // opposite of its starting value.
        boolean[] defaults = stored();
        driver.tap(Scenes.mainMenu.settingsButton);
        for (String key : OPTIONS) {
            driver.tap(driver.checkButton(key));
        }
        RectangleYio graphics = driver.element(SwitchUiElement.class).getViewPosition();
        float y = graphics.y + graphics.height / 2;
        // The graphics switch is dragged 240 pixels left from just inside its right edge; after
        // the restart this is expected to give graphics quality 2.
        driver.drag(graphics.x + graphics.width - 10, y, graphics.x + graphics.width - 250, y, 10);
        driver.frames(120);
        driver.pressKey(Input.Keys.BACK);
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());

        // restartProgram returns a new driver, so the old one must not be used after this line.
        driver = driver.restartProgram();
        boolean[] after = stored();
        for (int i = 0; i < OPTIONS.length; i++) {
            assertEquals(OPTIONS[i], !defaults[i], after[i]);
        }
        assertEquals(2, SettingsManager.getInstance().graphicsQuality);
        driver.tap(Scenes.mainMenu.settingsButton);
        for (int i = 0; i < OPTIONS.length; i++) {
            assertEquals(OPTIONS[i], after[i], driver.checkButton(OPTIONS[i]).isChecked());
        }
        assertEquals(2, driver.element(SwitchUiElement.class).getValueIndex());
    }


    @Test
    public void thinBezelsRebuildTheGameOverlays() {
        GameDriver driver = GameDriver.startQuickGame();
        float before = Scenes.mechanicsOverlay.buildButton.getPosition().y;
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("main_menu");
        driver.tap(Scenes.mainMenu.settingsButton);
        driver.tap(driver.checkButton("thin_bezels"));
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("resume");
        driver.waitForLevel();
        float after = Scenes.mechanicsOverlay.buildButton.getPosition().y;
        // The build button is expected to move by 3% of the screen height, give or take one unit.
        assertEquals(0.03 * driver.game.h, after - before, 1);
    }


    @Test
    public void lowerPanelScrollsIntoViewOnEveryVisit() {
        GameDriver driver = GameDriver.start(true);
        boolean adaptive = SettingsManager.getInstance().adaptiveDifficulty;
        for (int visit = 0; visit < 2; visit++) {
            driver.tap(Scenes.mainMenu.settingsButton);
            // The page is dragged upward from 20% to 80% of its height to bring the lower options
            // into view.
            driver.drag(driver.game.w / 2f, 0.2 * driver.game.h, driver.game.w / 2f, 0.8 * driver.game.h, 10);
            driver.frames(60);
            CheckButtonYio option = driver.checkButton("adaptive_difficulty");
            // A y above zero means the button has come onto the screen; this is checked on both
            // visits, not only the first.
            assertTrue("visit " + visit, option.getViewPosition().y > 0);
            if (visit == 1) {
                // The option is tapped only on the second visit, so its value flips exactly once,
                // as the last assertion checks.
                driver.tap(option);
            }
            driver.pressKey(Input.Keys.BACK);
        }
        assertEquals(!adaptive, SettingsManager.getInstance().adaptiveDifficulty);
    }
}
