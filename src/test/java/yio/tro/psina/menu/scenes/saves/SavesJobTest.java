package yio.tro.psina.menu.scenes.saves;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

import java.util.Random;

import static org.junit.Assert.*;

public class SavesJobTest {

    public static GameDriver startSkirmish() {
        GameDriver driver = GameDriver.start(true);
        YioGdxGame.random = new Random(1);
        OneTimeInfo.getInstance().tutorial = true; // not a first start: play opens the game mode menu
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("quick_game");
        driver.tapButton("start");
        driver.waitForLevel();
        driver.frames(600);
        return driver;
    }


    static void tapItem(GameDriver driver, AbstractSavesManagementScene scene, String key) {
        RectangleYio position = scene.customizableListYio.getItem(key).viewPosition;
        driver.tap(position.x + position.width / 2, position.y + position.height / 2);
    }


    public static String section(String levelCode, String name) {
        int start = levelCode.indexOf("#" + name + ":");
        return levelCode.substring(start, levelCode.indexOf("#", start + 1));
    }


    public static String export(GameDriver driver) {
        ExportParameters parameters = new ExportParameters();
        parameters.setObjectsLayer(driver.objectsLayer());
        parameters.setCameraController(driver.game.gameController.cameraController);
        return new ExportManager().apply(parameters);
    }


    @Test
    public void saveFromPauseMenuThenLoadFromGameModeMenu() {
        GameDriver driver = startSkirmish();
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("save");
        assertTrue(Scenes.saveToSlot.isCurrentlyVisible());
        tapItem(driver, Scenes.saveToSlot, "create");
        driver.typeText("ab");
        SmItem smItem = driver.game.gameController.savesManager.getItem("s0");
        assertEquals("ab", smItem.name);
        assertTrue(Scenes.defaultPauseMenu.isCurrentlyVisible());

        // a tap on an existing slot overwrites it
        driver.tapButton("resume");
        driver.frames(300);
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("save");
        tapItem(driver, Scenes.saveToSlot, "s0");
        assertTrue(Scenes.defaultPauseMenu.isCurrentlyVisible());
        assertEquals(export(driver), smItem.levelCode);
        assertEquals(2, driver.game.gameController.savesManager.items.size()); // s0 and the autosave
        String saved = smItem.levelCode;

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
    }
}
