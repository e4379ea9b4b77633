/*
 * Drives the level editor through its tasks screen, with the goal manager of the level being
 * edited checked after each step. The helper item finds a line of whatever customizable list is on
 * screen by its text prefix; the test uses it for each tap. A kill goal is added with one value
 * and then changed to another. After the editor launches the level, the goal with the edited value
 * is checked again on the running level.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.AbstractSingleLineItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

/**
 * Setup -> tasks: a goal type is chosen, given a value, edited, and the launched level has it.
 */
public class EditorTasksTest {

    /**
     * The item of the top list whose line shows this text, or null.
     */
    static AbstractCustomListItem item(GameDriver driver, String text) {
        // The last visible customizable list wins if several are on screen; with none, list stays
        // null and the loop below throws a NullPointerException.
        CustomizableListYio list = null;
        for (InterfaceElement element : driver.visibleElements()) {
            if (element instanceof CustomizableListYio) list = (CustomizableListYio) element;
        }
        for (AbstractCustomListItem item : list.items) {
            // Only single-line items are matched, by prefix, and the first match is returned, so a
            // shorter prefix can hit an earlier line than intended.
            if (item instanceof AbstractSingleLineItem && ((AbstractSingleLineItem) item).title.string.startsWith(text)) return item;
        }
        return null;
    }


    @Test
    public void chosenTaskIsEditedAndReachesTheLaunchedLevel() {
        GameDriver driver = EditorJobTest.startNewLevel();
        GoalsManager goalsManager = driver.objectsLayer().goalsManager;
        String killText = LanguagesManager.getInstance().getString("kill_enemy_units");
        driver.pressKey(Input.Keys.NUM_6);
        driver.tapButton("tasks");
        // The line starting with "[ " is the one that opens the goal type chooser, as the next
        // assertion checks.
        driver.tap(item(driver, "[ ").viewPosition);
        assertTrue(Scenes.editorChooseGoalType.isCurrentlyVisible());
        assertNull("the hint is set by the game, not chosen", item(driver, LanguagesManager.getInstance().getString("hint")));
        driver.tap(item(driver, killText).viewPosition);
        // Index 2 on the first switch of the add-task scene yields the value 300 seen in the
        // assertion below.
        EditorPanelsTest.choose(driver, EditorPanelsTest.switches(driver, Scenes.addTask).get(0), 2);
        driver.tapButton("add");
        assertEquals("[[Goal: kill_enemy_units 300]]", goalsManager.goals.toString());

        driver.tap(item(driver, "[ ").viewPosition);
        // The chooser is open again here; it is closed with BACK without picking anything.
        assertNull("a type already there is not offered again", item(driver, killText));
        driver.pressKey(Input.Keys.BACK);

        // Tapping the existing goal's line opens the single-task editor instead of the chooser.
        driver.tap(item(driver, killText).viewPosition);
        assertTrue(Scenes.editSingleTask.isCurrentlyVisible());
        // Index 4 on the same switch turns the stored value from 300 into 500.
        EditorPanelsTest.choose(driver, EditorPanelsTest.switches(driver, Scenes.editSingleTask).get(0), 4);
        driver.tapButton("apply");
        assertEquals("[[Goal: kill_enemy_units 500]]", goalsManager.goals.toString());

        // Two BACK presses leave the tasks screen and the editor panel so that the launch button
        // is reachable.
        driver.pressKey(Input.Keys.BACK);
        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("launch");
        driver.waitForLevel();
        assertEquals(GameMode.custom, driver.game.gameController.gameMode);
        // The goal is read from the new objects layer of the launched level, not from the editor's
        // manager captured above.
        assertEquals("[[Goal: kill_enemy_units 500]]", driver.objectsLayer().goalsManager.goals.toString());
    }
}
