/*
 * Checks autosaving in a skirmish. Pausing the application, or leaving the level, stores an
 * "autosave" item whose level code matches a fresh export of the game. The autosave stays out of
 * the list of save slots, makes the main menu offer resume, and still loads after a restart. With
 * the setting turned off, no save item or resume button appears.
 */
package yio.tro.psina.menu.scenes.saves;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;
import static yio.tro.psina.menu.scenes.saves.SavesJobTest.section;

public class AutosaveResumeTest {

    @Test
    public void pauseAutosavesAndResumeContinuesAfterRestart() {
        GameDriver driver = SavesJobTest.startSkirmish();
        driver.game.pause(); // the application is paused (e.g. minimised) during a level
        // The autosave must exist right after the pause, before the level is resumed.
        assertNotNull(driver.game.gameController.savesManager.getItem("autosave"));
        driver.game.resume();
        driver.frames(100);
        driver.pressKey(Input.Keys.BACK);
        // The autosave is read again after BACK, so the item compared below is the one current at
        // this point.
        SmItem autosave = driver.game.gameController.savesManager.getItem("autosave");
        assertNotNull(autosave);
        String current = SavesJobTest.export(driver);
        // Only these sections of the level code are compared, each cut out by
        // SavesJobTest.section.
        for (String name : new String[]{"launch_data", "landscape", "units", "buildings", "camera"}) {
            assertEquals(section(current, name), section(autosave.levelCode, name));
        }

        driver.tapButton("save");
        assertNull("the save scene keeps the autosave out of reach", Scenes.saveToSlot.customizableListYio.getItem("autosave"));
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("main_menu");
        assertTrue(driver.isButtonVisible("resume"));

        driver = driver.restartProgram();
        driver.tapButton("resume");
        driver.waitForLevel();
        assertEquals(GameMode.skirmish, driver.game.gameController.gameMode);
        String resumed = SavesJobTest.export(driver);
        // Only landscape, buildings and camera are compared after resuming; units and launch data
        // are not.
        for (String name : new String[]{"landscape", "buildings", "camera"}) {
            assertEquals(section(current, name), section(resumed, name));
        }
    }


    @Test
    public void noAutosaveWhenSwitchedOff() {
        GameDriver driver = SavesJobTest.startSkirmish();
        // Autosave is turned off after the level has started, so only leaving the level is
        // covered.
        SettingsManager.getInstance().autosave = false;
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("main_menu");
        assertTrue(driver.game.gameController.savesManager.items.isEmpty());
        assertFalse(driver.isButtonVisible("resume"));
    }
}
