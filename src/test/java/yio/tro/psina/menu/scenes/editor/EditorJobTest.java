/*
 * Holds helpers for the level editor and one test that uses them. openLobby walks from the main
 * menu to the editor lobby, startNewLevel creates a level there and waits for it to load,
 * cellInTheMiddle maps the camera position to a cell, and findVisiblePanel returns the single
 * visible tool panel. The test turns the middle cell into a wall and leaves the level so it is
 * saved to an editor slot. It then restarts the program and reopens that slot from the lobby to
 * check that the wall is kept and its neighbour is still floor. The other editor tests reuse these
 * helpers.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

import java.util.Random;

import static org.junit.Assert.*;

public class EditorJobTest {

    /**
     * Main menu -> play -> editor: the editor lobby.
     */
    public static GameDriver openLobby(GameDriver driver) {
        // Seeded before any level is made, so new levels come out the same each run.
        YioGdxGame.random = new Random(1);
        OneTimeInfo.getInstance().tutorial = true; // not a first start: play opens the game mode menu
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("editor");
        assertTrue(Scenes.editorLobby.isCurrentlyVisible());
        return driver;
    }


    public static void tapListItem(GameDriver driver, String key) {
        // Looks up the lobby list item by key and taps its view position. The test passes a save
        // slot key here to open that slot.
        driver.tap(driver.element(CustomizableListYio.class).getItem(key).viewPosition);
    }


    /**
     * A new level with floor, opened in the editor.
     */
    public static GameDriver startNewLevel() {
        GameDriver driver = openLobby(GameDriver.start(true));
        // Picks the create item in the list, then confirms with the create button.
        tapListItem(driver, "create");
        driver.tapButton("create");
        driver.waitForLevel();
        assertEquals(GameMode.editor, driver.game.gameController.gameMode);
        return driver;
    }


    public static Cell cellInTheMiddle(GameDriver driver) {
        PointYio center = new PointYio();
        // The camera position is the world point at the centre of the view, so the cell found is
        // the one under the screen centre.
        center.x = driver.game.gameController.cameraController.orthoCam.position.x;
        center.y = driver.game.gameController.cameraController.orthoCam.position.y;
        return driver.objectsLayer().cellField.getCellByPoint(center);
    }


    @Test
    public void newLevelEditSavedToSlotLoadsBack() {
        GameDriver driver = startNewLevel();
        Cell cell = cellInTheMiddle(driver);
        // A new level has floor there, so the wall tap below makes a visible change.
        assertTrue(cell.active);

        driver.pressKey(Input.Keys.NUM_1); // hotkey of the landscape tool, its first brush makes a wall
        assertSame(Scenes.editLandscape, findVisiblePanel());
        driver.tapCell(cell);
        assertFalse(cell.active);

        driver.pressKey(Input.Keys.BACK); // the editor pause menu; leaving the level saves it
        assertTrue(Scenes.editorPauseMenu.isCurrentlyVisible());
        SmItem slot = driver.game.gameController.savesManager.getLastItem(SaveType.editor);
        // The saved code starts with the level code prefix that the lobby import expects.
        assertTrue(slot.levelCode.startsWith("psina_code"));

        // The restart shows that the slot was persisted and not only kept in memory.
        driver = openLobby(driver.restartProgram());
        tapListItem(driver, slot.key);
        driver.waitForLevel();
        assertEquals(GameMode.editor, driver.game.gameController.gameMode);
        assertFalse(driver.objectsLayer().cellField.getCellSafely(cell.x, cell.y).active);
        // The neighbour is still floor, so only the tapped cell changed.
        assertTrue(driver.objectsLayer().cellField.getCellSafely(cell.x + 1, cell.y).active);
    }


    /**
     * Walks every scene and fails if more than one tool panel is visible; returns null when none
     * is.
     */
    static AbstractTmPanel findVisiblePanel() {
        AbstractTmPanel result = null;
        for (SceneYio scene : SceneYio.sceneList) {
            if (!(scene instanceof AbstractTmPanel) || !scene.isCurrentlyVisible()) continue;
            assertNull("only one panel at a time", result);
            result = (AbstractTmPanel) scene;
        }
        return result;
    }
}
