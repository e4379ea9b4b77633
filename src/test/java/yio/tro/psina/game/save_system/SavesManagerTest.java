package yio.tro.psina.game.save_system;

import org.junit.Before;
import org.junit.Test;
import yio.tro.psina.HeadlessGdx;

import static org.junit.Assert.*;

public class SavesManagerTest {

    @Before
    public void newMachine() {
        HeadlessGdx.start();
        HeadlessGdx.forgetProcessState();
        HeadlessGdx.clearPreferences();
    }


    /**
     * A new process: the stored file is read again.
     */
    static SavesManager reopen() {
        HeadlessGdx.forgetProcessState();
        return new SavesManager(null);
    }


    @Test
    public void addRenameDeleteAreStoredAndKeysStayUnique() {
        SavesManager savesManager = new SavesManager(null);
        SmItem first = savesManager.addItem("first", "code1", SaveType.normal);
        SmItem second = savesManager.addItem("second", "code2", SaveType.editor);
        savesManager.renameItem(first.key, "renamed");
        savesManager.removeItem(second.key);
        SmItem third = savesManager.addItem("third", "code3", SaveType.normal);
        assertNotEquals(first.key, third.key);

        savesManager = reopen();
        assertEquals(2, savesManager.items.size());
        SmItem item = savesManager.items.get(0);
        assertEquals(first.key, item.key);
        assertEquals("renamed", item.name);
        assertEquals("code1", item.levelCode);
        assertEquals(SaveType.normal, item.type);
        assertEquals("third", savesManager.items.get(1).name);
        assertFalse(savesManager.contains(SaveType.editor));

        savesManager.removeItem(first.key);
        savesManager.removeItem(third.key);
        assertTrue(reopen().items.isEmpty());
    }


    @Test
    public void lastItemOfTypeIsTheOneWrittenLast() throws InterruptedException {
        SavesManager savesManager = new SavesManager(null);
        SmItem a = savesManager.addItem("a", "code a", SaveType.normal);
        SmItem b = savesManager.addItem("b", "code b", SaveType.normal);
        savesManager.addItem("e", "code e", SaveType.editor);
        assertSame(b, savesManager.getLastItem(SaveType.normal));

        Thread.sleep(5); // a later time than b's
        savesManager.rewriteLevelCode(a.key, "new code a");
        assertEquals(a.key, reopen().getLastItem(SaveType.normal).key);
        assertEquals("new code a", reopen().getLevelCode(a.key));
    }
}
