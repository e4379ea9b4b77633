package yio.tro.psina.menu;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * Rules of the menu framework: layout, touch dispatch, scene transitions and hotkeys, checked in
 * the running game.
 */
public class MenuFrameworkTest {

    private static void assertRectangle(RectangleYio r, double x, double y, double width, double height) {
        String actual = r.x + " " + r.y + " " + r.width + " " + r.height;
        assertEquals(actual, x, r.x, 0.01);
        assertEquals(actual, y, r.y, 0.01);
        assertEquals(actual, width, r.width, 0.01);
        assertEquals(actual, height, r.height, 0.01);
    }


    /**
     * Main menu, play (ENTER), campaign, import progress: a scene with elements of its own.
     */
    private static GameDriver openImportProgress() {
        GameDriver driver = GameDriver.start(true);
        OneTimeInfo.getInstance().tutorial = true; // the first play would start the tutorial level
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
        for (InterfaceElement element : driver.game.menuControllerYio.getInterfaceElements()) {
            if (scene.contains(element)) list.add(element);
        }
        return list;
    }


    @Test
    public void layoutAgainstTheUiFrame() {
        GameDriver driver = GameDriver.start(false);
        RectangleYio saved = new RectangleYio();
        saved.setBy(Yio.uiFrame);
        try {
            Yio.uiFrame.set(40, 100, 600, 1000);
            MenuControllerYio controller = driver.game.menuControllerYio;
            ButtonYio a = new ButtonYio(controller).setSize(0.5, 0.1).alignTop(0.05).alignRight(0.1);
            assertRectangle(a.getPosition(), 280, 950, 300, 100);
            ButtonYio b = new ButtonYio(controller).setSize(0.2, 0.05).alignUnder(a, 0.02).centerHorizontal();
            assertRectangle(b.getPosition(), 280, 880, 120, 50);
            ButtonYio c = new ButtonYio(controller).clone(b).alignAbove(a, 0.01);
            assertRectangle(c.getPosition(), 280, 1060, 120, 50);
            ButtonYio d = new ButtonYio(controller).setSize(0.4, 0.3).alignLeft(0).alignBottom(0.1).centerVertical();
            assertRectangle(d.getPosition(), 40, 450, 240, 300);

            // a child is laid out inside its parent and follows it when the parent moves
            ButtonYio child = new ButtonYio(controller).setParent(a).setSize(0.1, 0.02).alignLeft(0.05).centerVertical();
            assertRectangle(child.getPosition(), 310, 990, 60, 20);
            child.alignRight(0.05);
            assertRectangle(child.getPosition(), 490, 990, 60, 20);
            a.alignBottom(0.2);
            child.moveElement();
            assertRectangle(child.getPosition(), 490, 340, 60, 20);
            ButtonYio twin = new ButtonYio(controller).clone(child);
            assertSame(a, twin.getParent());
            assertRectangle(twin.getPosition(), 490, 340, 60, 20);
            ButtonYio under = new ButtonYio(controller).setParent(a).setSize(0.1, 0.02).alignUnder(child, 0.01).alignLeft(0);
            assertRectangle(under.getPosition(), 280, 310, 60, 20);
            a.alignBottom(0.3);
            under.moveElement();
            assertRectangle(under.getPosition(), 280, 410, 60, 20);
        } finally {
            Yio.uiFrame.setBy(saved);
        }
    }


    @Test
    public void topElementTakesTheTouchAndAClickRunsTheReactionOnce() {
        GameDriver driver = openImportProgress();
        ButtonYio applyButton = driver.button("apply");
        final int[] count = new int[1];
        applyButton.setReaction(new Reaction() {
            @Override
            protected void apply() {
                count[0]++;
            }
        });
        driver.tap(applyButton);
        driver.frames(30);
        assertEquals(1, count[0]);

        // a drag that starts on the button is no click
        RectangleYio view = applyButton.getViewPosition();
        float cx = view.x + view.width / 2;
        float cy = view.y + view.height / 2;
        driver.drag(cx, cy, cx + 0.2 * Yio.uiFrame.width, cy, 10);
        driver.frames(30);
        assertEquals(1, count[0]);

        // the info button opens a modal scene: its panel lies over its full screen close button
        for (InterfaceElement element : elementsOf(driver, Scenes.importProgress)) {
            if (element instanceof CircleButtonYio && element.getPosition().x > Yio.uiFrame.width / 2) driver.tap(element);
        }
        assertTrue(Scenes.aboutImportProgress.isCurrentlyVisible());
        InterfaceElement panel = null;
        for (InterfaceElement element : elementsOf(driver, Scenes.aboutImportProgress)) {
            if (element instanceof ButtonYio && ((ButtonYio) element).textLines.size() > 0) panel = element;
        }
        assertNotNull(panel);
        driver.tap(panel);
        assertTrue("a tap on the panel closed the scene", Scenes.aboutImportProgress.isCurrentlyVisible());

        // a tap beside the panel reaches the close button, not the apply button under it
        driver.tap(applyButton);
        assertFalse(Scenes.aboutImportProgress.isCurrentlyVisible());
        assertTrue(Scenes.importProgress.isCurrentlyVisible());
        driver.frames(30);
        assertEquals(1, count[0]);
        assertFalse(driver.game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void sceneElementsAppearThenLeaveTheVisibleListAfterDestroy() {
        GameDriver driver = openImportProgress();
        ArrayList<InterfaceElement> mainMenuElements = elementsOf(driver, Scenes.mainMenu);
        ArrayList<InterfaceElement> visible = driver.game.menuControllerYio.visibleElements;
        for (InterfaceElement element : mainMenuElements) {
            assertFalse(visible.contains(element));
        }

        Scenes.aboutImportProgress.create();
        ArrayList<InterfaceElement> own = elementsOf(driver, Scenes.aboutImportProgress);
        driver.frames(1);
        for (InterfaceElement element : own) {
            assertTrue(visible.contains(element));
        }
        InterfaceElement top = own.get(own.size() - 1);
        assertTrue("no appear animation", top.getFactor().getValue() < 1);
        driver.frames(120);
        for (InterfaceElement element : own) {
            assertEquals(1, element.getFactor().getValue(), 0);
            RectangleYio p = element.getPosition();
            assertRectangle(element.getViewPosition(), p.x, p.y, p.width, p.height);
        }
        // the scene under a modal one stays
        for (InterfaceElement element : elementsOf(driver, Scenes.importProgress)) {
            if (element.isAllowedToAppear()) assertTrue(visible.contains(element));
        }

        Scenes.aboutImportProgress.destroy();
        driver.frames(1);
        assertFalse(Scenes.aboutImportProgress.isCurrentlyVisible());
        assertTrue("gone without a destroy animation", visible.contains(top));
        driver.frames(120);
        for (InterfaceElement element : own) {
            assertFalse(visible.contains(element));
        }
        assertTrue(Scenes.importProgress.isCurrentlyVisible());
    }


    @Test
    public void backAndEscapeCloseOnlyTheModalScene() {
        GameDriver driver = openImportProgress();
        for (int keycode : new int[]{Input.Keys.BACK, Input.Keys.ESCAPE}) {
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
