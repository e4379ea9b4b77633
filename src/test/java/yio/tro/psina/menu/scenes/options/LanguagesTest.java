/*
 * Checks the language list against the language entries in languages.xml: same number of items,
 * same titles, same order. Picking the first language must return to settings and store it in the
 * locale preferences as a manual choice.
 */
package yio.tro.psina.menu.scenes.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import yio.tro.psina.GameDriver;
import yio.tro.psina.menu.LocaleWorker;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.scenes.Scenes;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;

public class LanguagesTest {

    @Test
    public void chosenLanguageIsStored() throws Exception {
        // The path is relative, so the test must run from the project root, where
        // src/main/resources can be found.
        NodeList languages = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/resources/languages.xml")).getElementsByTagName("language");
        GameDriver driver = GameDriver.start(true);
        driver.tap(Scenes.mainMenu.settingsButton);
        driver.tapButton("language");
        assertTrue(Scenes.languages.isCurrentlyVisible());

        ArrayList<ScrollListItem> items = new ArrayList<>();
        // Only scroll-list items count as languages; any other item in the list is ignored.
        for (AbstractCustomListItem item : driver.element(CustomizableListYio.class).items) {
            if (item instanceof ScrollListItem) items.add((ScrollListItem) item);
        }
        assertEquals(languages.getLength(), items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(((Element) languages.item(i)).getAttribute("title"), items.get(i).title.string);
        }
        String name = ((Element) languages.item(0)).getAttribute("name");
        driver.tap(items.get(0).viewPosition);
        assertTrue(Scenes.settings.isCurrentlyVisible());
        Preferences preferences = Gdx.app.getPreferences(LocaleWorker.prefs);
        // The default passed is true, so a missing "auto" key fails the assertion just like a
        // stored true.
        assertFalse(preferences.getBoolean("auto", true));
        assertEquals(name, preferences.getString("lang_name"));
    }
}
