/*
 * Creates an editor level from the lobby with the floor option switched off. It checks that the
 * game runs in editor mode with no active cells.
 */
package yio.tro.psina.game.loading;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.menu.scenes.editor.EditorJobTest;

import static org.junit.Assert.*;

public class LoadingProcessesTest {

    @Test
    public void editorLevelWithoutFloor() {
        GameDriver driver = EditorJobTest.openLobby(GameDriver.start(true));
        EditorJobTest.tapListItem(driver, "create");
        // Toggles the floor checkbox off before creating the level.
        driver.tap(driver.checkButton("floor"));
        driver.tapButton("create");
        driver.waitForLevel();
        assertEquals(GameMode.editor, driver.game.gameController.gameMode);
        assertEquals(0, driver.objectsLayer().cellField.activeCells.size());
    }
}
