/*
 * Checks menu rules in the running game. openImportProgress starts with cleared storage and walks
 * by keys and taps to the import progress scene. elementsOf collects the elements that belong to
 * one scene. The tests tap and drag on those elements to check which element takes a touch. They
 * also check that a modal scene on top gets the touches and keys before the scene below it.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * Rules of the menu framework: touch dispatch, modal scenes and hotkeys, checked in the running
 * game.
 */
public class MenuFrameworkTest {

    /**
     * Main menu, play (ENTER), campaign, import progress: a scene with elements of its own.
     */
    private static GameDriver openImportProgress() {
        GameDriver driver = GameDriver.start(true);
        OneTimeInfo.getInstance().tutorial = true; // the first play would start the tutorial level
        // ENTER on the main menu acts as Play.
        driver.pressKey(Input.Keys.ENTER);
        assertTrue(Scenes.chooseGameMode.isCurrentlyVisible());
        assertFalse(Scenes.mainMenu.isCurrentlyVisible());
        driver.tapButton("campaign");
        driver.tapButton("import_progress");
        assertTrue(Scenes.importProgress.isCurrentlyVisible());
        return driver;
    }


    private static ArrayList<InterfaceElement> elementsOf(GameDriver driver, SceneYio scene) {
        ArrayList<InterfaceElement> list = new ArrayList<>();
        // Keeps the menu controller's order and drops every element that is not part of the scene.
        for (InterfaceElement element : driver.game.menuControllerYio.getInterfaceElements()) {
            if (scene.contains(element)) list.add(element);
        }
        return list;
    }


    @Test
    public void topElementTakesTheTouchAndADragIsNoClick() {
        GameDriver driver = openImportProgress();
        ButtonYio applyButton = driver.button("apply");
        // a drag across the button is no click: the empty code is not checked
        RectangleYio view = applyButton.getViewPosition();
        // Drags at mid height from 10% to 90% of the button's width in 10 steps, so both ends lie
        // on the button.
        float y = view.y + view.height / 2;
        driver.drag(view.x + 0.1 * view.width, y, view.x + 0.9 * view.width, y, 10);
        assertFalse(Scenes.notification.isCurrentlyVisible());

        // the info button opens a modal scene: its panel lies over its full screen close button
        for (InterfaceElement element : elementsOf(driver, Scenes.importProgress)) {
            // The info button is taken to be a circle button in the right half of the UI frame;
            // every such button is tapped.
            if (element instanceof CircleButtonYio && element.getPosition().x > Yio.uiFrame.width / 2) driver.tap(element);
        }
        assertTrue(Scenes.aboutImportProgress.isCurrentlyVisible());
        InterfaceElement panel = null;
        for (InterfaceElement element : elementsOf(driver, Scenes.aboutImportProgress)) {
            // The panel is the last button with text lines, which tells it apart from the textless
            // close button.
            if (element instanceof ButtonYio && ((ButtonYio) element).textLines.size() > 0) panel = element;
        }
        assertNotNull(panel);
        driver.tap(panel);
        assertTrue("a tap on the panel closed the scene", Scenes.aboutImportProgress.isCurrentlyVisible());

        // a tap beside the panel reaches the close button, not the apply button under it
        driver.tap(applyButton);
        assertFalse(Scenes.aboutImportProgress.isCurrentlyVisible());
        assertTrue(Scenes.importProgress.isCurrentlyVisible());
        assertFalse(Scenes.notification.isCurrentlyVisible());
        // With the modal scene gone, the same tap now reaches the apply button, which shows a
        // notification.
        driver.tap(applyButton);
        assertTrue(Scenes.notification.isCurrentlyVisible());
    }


    @Test
    public void backAndEscapeCloseOnlyTheModalScene() {
        GameDriver driver = openImportProgress();
        for (int keycode : new int[]{Input.Keys.BACK, Input.Keys.ESCAPE}) {
            // The modal scene is created directly and given 60 frames to appear before the key is
            // pressed.
            Scenes.aboutImportProgress.create();
            driver.frames(60);
            driver.pressKey(keycode);
            assertFalse(Scenes.aboutImportProgress.isCurrentlyVisible());
            assertTrue(Scenes.importProgress.isCurrentlyVisible());
        }
        // with no modal scene left, BACK presses the scene's own back button
        driver.pressKey(Input.Keys.BACK);
        assertTrue(Scenes.campaign.isCurrentlyVisible());
        assertFalse(Scenes.importProgress.isCurrentlyVisible());
    }
}
