/*
 * Helpers shared by the save tests, and a test that saves a skirmish to a slot and loads it again.
 * startSkirmish runs a quick game for 600 frames. export builds the level code of the current
 * game. section cuts one named section out of a level code, so that the parts that should survive
 * saving can be compared one by one. The test creates a slot, writes over it later, leaves the
 * level, and loads the slot from the game-mode menu.
 */
package yio.tro.psina.menu.scenes.saves;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

public class SavesJobTest {

    public static GameDriver startSkirmish() {
        GameDriver driver = GameDriver.startQuickGame();
        // 600 frames of play give the level a state that differs from a fresh start.
        driver.frames(600);
        return driver;
    }


    static void tapItem(GameDriver driver, AbstractSavesManagementScene scene, String key) {
        driver.tap(scene.customizableListYio.getItem(key).viewPosition);
    }


    public static String section(String levelCode, String name) {
        int start = levelCode.indexOf("#" + name + ":");
        // The section runs from "#name:" up to, but not including, the next '#'. For example, with
        // "#a:1#b:2#" and name "b" the result is "#b:2". The name must be present and followed by
        // another '#'; otherwise indexOf gives -1 and substring throws.
        return levelCode.substring(start, levelCode.indexOf("#", start + 1));
    }


    public static String export(GameDriver driver) {
        ExportParameters parameters = new ExportParameters();
        parameters.setObjectsLayer(driver.objectsLayer());
        parameters.setCameraController(driver.game.gameController.cameraController);
        // The export covers both the objects layer and the camera, so it can be compared in full
        // with a stored level code.
        return new ExportManager().apply(parameters);
    }


    @Test
    public void saveFromPauseMenuThenLoadFromGameModeMenu() {
        GameDriver driver = startSkirmish();
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("save");
        assertTrue(Scenes.saveToSlot.isCurrentlyVisible());
        tapItem(driver, Scenes.saveToSlot, "create");
        // Typing the name finishes the new slot, which gets the key "s0".
        driver.typeText("ab");
        SmItem smItem = driver.game.gameController.savesManager.getItem("s0");
        assertEquals("ab", smItem.name);
        assertTrue(Scenes.defaultPauseMenu.isCurrentlyVisible());

        // a tap on an existing slot overwrites it
        driver.tapButton("resume");
        // 300 more frames change the game, so the overwrite below stores a different state than
        // the first save.
        driver.frames(300);
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("save");
        tapItem(driver, Scenes.saveToSlot, "s0");
        assertTrue(Scenes.defaultPauseMenu.isCurrentlyVisible());
        // Right after the overwrite the slot's code equals a fresh export, because no frames run
        // in between.
        assertEquals(export(driver), smItem.levelCode);
        assertEquals(2, driver.game.gameController.savesManager.items.size()); // s0 and the autosave
        String saved = smItem.levelCode;
        int savedSeconds = driver.objectsLayer().statisticsData.secondsPlayed;

        // the autosave made on leaving holds a later state than the slot
        driver.tapButton("resume");
        // 600 more frames, so the autosave made on leaving is later than the slot.
        driver.frames(600);
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("main_menu");
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("load");
        assertTrue(Scenes.loadFromSlot.isCurrentlyVisible());
        tapItem(driver, Scenes.loadFromSlot, "s0");
        driver.waitForLevel();
        String loaded = export(driver);
        assertEquals(GameMode.skirmish, driver.game.gameController.gameMode);
        assertEquals(section(saved, "landscape"), section(loaded, "landscape"));
        assertEquals(section(saved, "buildings"), section(loaded, "buildings"));
        assertEquals(section(saved, "camera"), section(loaded, "camera"));
        // Played seconds must match within one second; an autosave or a new level would give a
        // different count.
        assertEquals("the slot's moment, not the autosave's or a new level's", savedSeconds, driver.objectsLayer().statisticsData.secondsPlayed, 1);
    }
}
