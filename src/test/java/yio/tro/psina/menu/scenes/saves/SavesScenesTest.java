/*
 * Checks the save-slot scenes against a saves manager filled with three items. The items get the
 * keys s0, s1 and s2 in the order they are added. The load scene lists only the normal saves, and
 * the editor lobby lists its create item and the editor save. A long tap opens a slot's context
 * menu, where the slot can be renamed or deleted, with deletion asked to be confirmed; the
 * deletion must still hold after a restart.
 */
package yio.tro.psina.menu.scenes.saves;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

public class SavesScenesTest {

    static ArrayList<String> listedKeys(AbstractSavesManagementScene scene) {
        ArrayList<String> keys = new ArrayList<>();
        // Only scroll-list items are collected, so list items that are not slots are left out; the
        // editor lobby's "create" item still passes this filter.
        for (AbstractCustomListItem item : scene.customizableListYio.items) {
            if (item instanceof ScrollListItem) keys.add(item.key);
        }
        return keys;
    }


    static GameDriver startWithSlots() {
        GameDriver driver = GameDriver.start(true);
        // The tutorial flag is set before the slots are added and the menus are opened.
        OneTimeInfo.getInstance().tutorial = true;
        SavesManager savesManager = driver.game.gameController.savesManager;
        savesManager.addItem("normal one", "-", SaveType.normal);
        savesManager.addItem("editor one", "-", SaveType.editor);
        // Only "normal two" holds a real level, read from a campaign file; the other two have the
        // level code "-".
        savesManager.addItem("normal two", Gdx.files.internal("campaign/level_10.txt").readString(), SaveType.normal);
        return driver;
    }


    static void openLoadScene(GameDriver driver) {
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("load");
    }


    @Test
    public void eachSlotListShowsOnlyItsSaveType() {
        GameDriver driver = startWithSlots();
        openLoadScene(driver);
        assertEquals(Arrays.asList("s0", "s2"), listedKeys(Scenes.loadFromSlot));

        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("editor");
        assertTrue(Scenes.editorLobby.isCurrentlyVisible());
        assertEquals(Arrays.asList("create", "s1"), listedKeys(Scenes.editorLobby));
    }


    @Test
    public void longTapRenamesAndDeletesSlot() {
        GameDriver driver = startWithSlots();
        SavesManager savesManager = driver.game.gameController.savesManager;
        openLoadScene(driver);
        RectangleYio position = Scenes.loadFromSlot.customizableListYio.getItem("s2").viewPosition;

        // neither a drag that starts on the slot nor a long tap on it is a tap that loads it
        float y = position.y + position.height / 2;
        driver.drag(position.x + 0.1 * position.width, y, position.x + 0.9 * position.width, y, 10);
        driver.longTap(position);
        assertTrue(Scenes.slotContextMenu.isCurrentlyVisible());
        // No level has been loaded, so no objects layer exists yet.
        assertNull(driver.objectsLayer());
        driver.tapButton("rename");
        driver.typeText("x"); // the keyboard opens with the current name
        assertEquals("normal twox", savesManager.getItem("s2").name);
        assertTrue(Scenes.loadFromSlot.isCurrentlyVisible());

        driver.longTap(position);
        driver.tapButton("delete");
        assertTrue(Scenes.confirmSlotDeletion.isCurrentlyVisible());
        driver.tapButton("no");
        // Answering "no" leaves the slot in the saves manager.
        assertNotNull(savesManager.getItem("s2"));

        driver.longTap(position);
        driver.tapButton("delete");
        driver.tapButton("yes");
        assertNull(savesManager.getItem("s2"));
        assertEquals(Arrays.asList("s0"), listedKeys(Scenes.loadFromSlot));
        SavesManager stored = driver.restartProgram().game.gameController.savesManager;
        assertNull(stored.getItem("s2"));
        // The two items left after the restart are s0 and the editor save s1.
        assertEquals(2, stored.items.size());
    }
}
