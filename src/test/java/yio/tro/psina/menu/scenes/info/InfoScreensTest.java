/*
 * Checks that the info screens open from their menus and that BACK returns to the screen before.
 * The settings page leads to the about-game page and from there to two more pages. The end of the
 * campaign list leads to the pro version page. Winning the last campaign level leads to the
 * credits. assertShows compares the text of a screen with a localized string, and back presses
 * BACK and checks which scene is then shown.
 */
package yio.tro.psina.menu.scenes.info;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.general.campaign.CampaignJobTest;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.WantMoreItem;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

import static org.junit.Assert.*;

public class InfoScreensTest {

    static void assertShows(AbstractInfoScene scene, String key) {
        assertTrue(scene.isCurrentlyVisible());
        // The info panel's lines are joined with single spaces, so the text is compared regardless
        // of how it was wrapped.
        StringBuilder text = new StringBuilder();
        for (RenderableTextYio line : scene.infoPanel.textLines) {
            text.append(line.string).append(' ');
        }
        String expected = LanguagesManager.getInstance().getString(key).replace('#', ' ');
        // Both sides have runs of whitespace collapsed to one space and are trimmed; for example
        // "a#b  c" becomes "a b c" on the expected side.
        assertEquals(expected.replaceAll("\\s+", " ").trim(), text.toString().replaceAll("\\s+", " ").trim());
    }


    static void back(GameDriver driver, SceneYio expected) {
        driver.pressKey(Input.Keys.BACK);
        assertTrue(expected.isCurrentlyVisible());
    }


    @Test
    public void aboutGamePagesOpenFromSettingsAndGoBack() {
        GameDriver driver = GameDriver.start(true);
        driver.tap(Scenes.mainMenu.settingsButton);
        for (InterfaceElement element : driver.visibleElements()) {
            // The round button of the settings scene that sits in the right half of the screen is
            // the one that opens the about-game page.
            if (element instanceof CircleButtonYio && Scenes.settings.contains(element) && element.getViewPosition().x > driver.game.w / 2) {
                driver.tap(element);
            }
        }
        assertShows(Scenes.aboutGame, "about_game");
        driver.tapButton("special_thanks");
        assertShows(Scenes.specialThanks, "special_thanks_text");
        back(driver, Scenes.aboutGame);
        driver.tapButton("what_to_watch");
        assertShows(Scenes.whatToWatch, "what_to_watch_text");
        back(driver, Scenes.aboutGame);
        back(driver, Scenes.settings);
    }


    @Test
    public void proVersionOpensFromTheEndOfTheCampaignList() {
        GameDriver driver = GameDriver.start(true);
        OneTimeInfo.getInstance().tutorial = true;
        CampaignJobTest.openCampaignList(driver);
        CustomizableListYio list = driver.element(CustomizableListYio.class);
        // The cast assumes the last list item is the want-more item; any other item type throws a
        // ClassCastException.
        WantMoreItem wantMore = (WantMoreItem) list.items.get(list.items.size() - 1);
        for (int i = 0; i < 300 && !wantMore.isCurrentlyVisible(); i++) {
            RectangleYio position = list.getViewPosition();
            // Each drag runs from 20% to 80% of the list's height near its left edge. Up to 300
            // drags are tried, stopping once the item is visible.
            driver.drag(position.x + 10, position.y + 0.2 * position.height, position.x + 10, position.y + 0.8 * position.height, 5);
        }
        // 100 frames let the scrolling settle, so the item's position is stable before it is
        // tapped.
        driver.frames(100);
        driver.tap(wantMore.viewPosition);
        assertShows(Scenes.aboutProVersion, "about_pro_version");
        back(driver, Scenes.campaign);
    }


    @Test
    public void creditsFollowTheLastCampaignLevel() {
        GameDriver driver = GameDriver.start(true);
        int last = CampaignManager.getLastLevelIndex();
        // Progress is moved to the level before the last, and then the last level is launched
        // directly.
        CampaignManager.getInstance().transferProgress(last - 1);
        CampaignManager.getInstance().launchCampaignLevel(driver.game, last);
        driver.waitForLevel();
        // The win is forced, so the level is not actually played.
        driver.objectsLayer().finishManager.doForceWinManually();
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        // 60 frames pass after the results appear before the next button is tapped.
        driver.frames(60);
        driver.tapButton("next");
        assertTrue(Scenes.credits.isCurrentlyVisible());
        back(driver, Scenes.mainMenu);
    }
}
