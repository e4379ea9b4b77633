/*
 * Tests the lobby's import button, which reads a level code from the headless clipboard. A code
 * made in one driver session by walling a cell of a new level must open in the editor of a fresh
 * session with the wall in place, and leaving that level must save it to a new slot. Plain text
 * without a level code must leave the lobby, the loader and the save slots untouched.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.HeadlessGdx;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

/**
 * The import button of the editor lobby takes a level code from the clipboard.
 */
public class EditorLobbyImportTest {

    /**
     * The code of a new level with one cell turned into a wall, as the editor saves it.
     */
    static String levelCodeWithWallAt(int[] xy) {
        // Runs a session of its own. xy is an output array of length 2 that receives the wall's
        // cell coordinates, because the return value is the code.
        GameDriver driver = EditorJobTest.startNewLevel();
        Cell cell = EditorJobTest.cellInTheMiddle(driver);
        driver.pressKey(Input.Keys.NUM_1);
        driver.tapCell(cell);
        driver.pressKey(Input.Keys.BACK);
        xy[0] = cell.x;
        xy[1] = cell.y;
        return driver.game.gameController.savesManager.getLastItem(SaveType.editor).levelCode;
    }


    @Test
    public void importedCodeOpensInTheEditorInANewSlot() {
        int[] xy = new int[2];
        // The clipboard is a static field, so it is still filled when the next session starts.
        HeadlessGdx.clipboard.setContents(levelCodeWithWallAt(xy));

        GameDriver driver = EditorJobTest.openLobby(GameDriver.start(true)); // another machine
        SavesManager savesManager = driver.game.gameController.savesManager;
        // A fresh start has no editor slot, so any slot found later must come from the import.
        assertNull(savesManager.getLastItem(SaveType.editor));
        driver.tapButton("import");
        driver.waitForLevel();
        assertEquals(GameMode.editor, driver.game.gameController.gameMode);
        assertFalse(driver.objectsLayer().cellField.getCellSafely(xy[0], xy[1]).active);
        driver.pressKey(Input.Keys.BACK); // leaving the level saves it
        assertTrue(savesManager.getLastItem(SaveType.editor).levelCode.startsWith("psina_code"));
    }


    @Test
    public void textWithoutLevelCodeIsIgnored() {
        GameDriver driver = EditorJobTest.openLobby(GameDriver.start(true));
        // The text has no psina_code prefix, which the saved codes above always start with.
        HeadlessGdx.clipboard.setContents("just some text #launch_data:small normal editor#");
        driver.tapButton("import");
        driver.frames(60);
        assertTrue(Scenes.editorLobby.isCurrentlyVisible());
        // The loader never started and no level exists, so the text was rejected before any
        // loading began.
        assertFalse(driver.game.loadingManager.working);
        assertNull(driver.game.gameController.objectsLayer);
        assertNull("no slot was made", driver.game.gameController.savesManager.getLastItem(SaveType.editor));
    }
}
