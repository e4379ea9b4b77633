/*
 * A test harness that owns one YioGdxGame and steps it frame by frame. start prepares the headless
 * backend and the process state. Every action (tap, drag, key, long tap, typing) then sends input
 * through the game's own handlers and runs frames so the scene can react. Query helpers find
 * visible elements by type or by the localized text of a language key. They throw an
 * AssertionError when nothing matches, so a test can chain steps without its own checks.
 * startQuickGame builds on these helpers to reach a running level the same way in every run.
 */
package yio.tro.psina;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CciInnerItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.LongTapDetector;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Runs the real YioGdxGame in the headless backend (see HeadlessGdx) and plays it the way a user
 * does: frames go through render(), touches and keys through the game's input methods.
 */
public class GameDriver {

    public final YioGdxGame game;


    private GameDriver() {
        game = new YioGdxGame();
        // create() runs once here, on the freshly reset process state that start prepared.
        game.create();
    }


    /**
     * A new program start: a fresh YioGdxGame. With clearStorage, every preference file is empty,
     * as on a new machine.
     */
    public static GameDriver start(boolean clearStorage) {
        // The order matters: forgetProcessState reads the backend's preferences map, so the
        // backend must exist first. Both resets come before the new game reads its state in
        // create().
        HeadlessGdx.start();
        HeadlessGdx.forgetProcessState();
        if (clearStorage) {
            HeadlessGdx.clearPreferences();
        }
        GameDriver driver = new GameDriver();
        // With the fixed 1/60 s frame time, these frames are one second of game time.
        driver.frames(60);
        return driver;
    }


    /**
     * Frames through render(). The game catches the exception of a frame and opens its report; the
     * test fails at that frame instead, with the exception the report got as the cause.
     */
    public void frames(int quantity) {
        for (int i = 0; i < quantity; i++) {
            game.render();
            // The flag is checked after every single frame, so the failure points at the frame
            // that threw.
            if (game.alreadyShownErrorMessageOnce) {
                throw new AssertionError("A frame threw", Scenes.exceptionReport.exception);
            }
        }
    }


    /**
     * Runs frames until the condition holds, or fails after the limit.
     */
    public void framesUntil(String description, int limit, BooleanSupplier condition) {
        for (int i = 0; i < limit; i++) {
            // The condition is checked before each frame and once more after the last one, so a
            // condition first met on the final frame still passes, and a limit of 0 checks only
            // once.
            if (condition.getAsBoolean()) return;
            frames(1);
        }
        if (condition.getAsBoolean()) return;
        throw new AssertionError("Not reached in " + limit + " frames: " + description);
    }


    /**
     * Touch and release at a point in menu coordinates (y from the bottom), then frames for the
     * reaction and the scene transition.
     */
    public void tap(double x, double y) {
        // Screen y grows downwards, so menu y is flipped against the game height: if h is 1280, y
        // 1000 becomes 280.
        int screenY = game.h - (int) y;
        game.touchDown((int) x, screenY, 0, 0);
        // The game processes the press in its own frames before the release arrives.
        frames(2);
        game.touchUp((int) x, screenY, 0, 0);
        frames(40);
    }


    public void tap(RectangleYio position) {
        // The tap lands at the centre of the area; for example, x 100 with width 50 taps at x 125.
        tap(position.x + position.width / 2, position.y + position.height / 2);
    }


    public void tap(InterfaceElement element) {
        tap(element.getViewPosition());
    }


    public void drag(double x1, double y1, double x2, double y2, int steps) {
        game.touchDown((int) x1, game.h - (int) y1, 0, 0);
        frames(1);
        for (int i = 1; i <= steps; i++) {
            // The steps are even: with 4 steps the drag passes the points at 1/4, 2/4 and 3/4 of
            // the way, then the end. With 0 steps only the down and the up are sent.
            double x = x1 + (x2 - x1) * i / steps;
            double y = y1 + (y2 - y1) * i / steps;
            game.touchDragged((int) x, game.h - (int) y, 0);
            frames(1);
        }
        game.touchUp((int) x2, game.h - (int) y2, 0, 0);
        frames(10);
    }


    public void pressKey(int keycode) {
        game.keyDown(keycode);
        // Both events arrive before any frame runs, as one quick key press.
        game.keyUp(keycode);
        frames(40);
    }


    public ArrayList<InterfaceElement> visibleElements() {
        ArrayList<InterfaceElement> list = new ArrayList<>();
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (!element.isVisible()) continue;
            // Elements that are fading out are still visible but are left out, so the buttons of a
            // closing scene are not found.
            if (!element.getFactor().isInAppearState()) continue;
            list.add(element);
        }
        return list;
    }


    /**
     * The visible button that shows the text of this language key.
     */
    public ButtonYio button(String key) {
        // The key becomes text in the current language. The first visible button with any matching
        // text line wins.
        String text = LanguagesManager.getInstance().getString(key);
        for (InterfaceElement element : visibleElements()) {
            if (!(element instanceof ButtonYio)) continue;
            for (RenderableTextYio line : ((ButtonYio) element).textLines) {
                if (line.string.equals(text)) return (ButtonYio) element;
            }
        }
        throw new AssertionError("No visible button '" + text + "'");
    }


    public void tapButton(String key) {
        tap(button(key));
    }


    public <T extends InterfaceElement> T element(Class<T> type) {
        for (InterfaceElement element : visibleElements()) {
            if (type.isInstance(element)) return type.cast(element);
        }
        throw new AssertionError("No visible " + type.getSimpleName());
    }


    public ObjectsLayer objectsLayer() {
        return game.gameController.objectsLayer;
    }


    public boolean isLevelRunning() {
        // A level counts as running only once the game view's appear transition has fully
        // finished, with progress exactly 1, and the game is not paused.
        return objectsLayer() != null && !game.gamePaused && game.gameView.appearFactor.getProgress() == 1;
    }


    /**
     * Waits for the loading scene to build the level and the game view to appear.
     */
    public void waitForLevel() {
        // At the fixed 1/60 s frame time, 600 frames are ten seconds of game time.
        framesUntil("a level runs", 600, this::isLevelRunning);
    }


    /**
     * The process ends here and a new one starts: what is stored survives, the rest does not.
     */
    public GameDriver restartProgram() {
        // Storage is kept, while the singletons and the scene list are reset and a new YioGdxGame
        // is created.
        return start(false);
    }


    /**
     * Holds a touch on the centre of an area (menu coordinates) past LongTapDetector's real-time delay, then lifts it.
     */
    public void longTap(RectangleYio position) {
        int x = (int) (position.x + position.width / 2);
        int screenY = game.h - (int) (position.y + position.height / 2);
        game.touchDown(x, screenY, 0, 0);
        // The wait uses wall-clock time because the long-tap delay runs in real time, not in
        // frames. It lasts 100 ms beyond that delay.
        long end = System.currentTimeMillis() + LongTapDetector.LONG_TAP_DELAY + 100;
        while (System.currentTimeMillis() < end) {
            frames(1);
            try {
                // Sleeping between frames lets wall-clock time pass without running thousands of
                // frames.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        game.touchUp(x, screenY, 0, 0);
        frames(40);
    }


    public void longTap(InterfaceElement element) {
        longTap(element.getViewPosition());
    }


    /**
     * Types letters and digits as key presses (e.g. into the custom keyboard), then Enter.
     */
    public void typeText(String text) {
        // Letters are upper-cased because libGDX key names use capitals, such as "A"; digits map
        // to the key names "0" to "9".
        for (char c : text.toUpperCase().toCharArray()) {
            pressKey(Input.Keys.valueOf(String.valueOf(c)));
        }
        pressKey(Input.Keys.ENTER);
    }


    /**
     * Taps the centre of a cell of the level (world coordinates turned into screen ones through the camera).
     */
    public void tapCell(Cell cell) {
        OrthographicCamera camera = game.gameController.cameraController.orthoCam;
        PointYio center = cell.position.center;
        // The offset from the camera centre is divided by the zoom and added to the screen centre.
        // At zoom 2, a cell 100 world units right of the camera lands 50 pixels right of the
        // centre.
        tap(game.w / 2f + (center.x - camera.position.x) / camera.zoom, game.h / 2f + (center.y - camera.position.y) / camera.zoom);
    }


    public boolean isButtonVisible(String key) {
        try {
            // The lookup itself is the test: the AssertionError thrown for a missing button
            // becomes false.
            button(key);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }


    /**
     * A fresh program start by a user who has already seen the tutorial: Play, Quick game, Start
     * with the default settings, then waits for the level. YioGdxGame.random is seeded first, so the
     * level (its seed comes from that random) is the same in every run.
     */
    public static GameDriver startQuickGame() {
        GameDriver driver = start(true);
        // Seeding happens after start has built the game and before the taps that generate the
        // level, so the level seed comes from this generator.
        YioGdxGame.random = new Random(1);
        // This is set in memory after start has cleared storage, so this run behaves as if the
        // tutorial were already done.
        OneTimeInfo.getInstance().tutorial = true;
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("quick_game");
        driver.tapButton("start");
        driver.waitForLevel();
        return driver;
    }


    /**
     * The visible check button named by this language key (or plain text).
     */
    public CheckButtonYio checkButton(String key) {
        String text = LanguagesManager.getInstance().getString(key);
        for (InterfaceElement element : visibleElements()) {
            if (!(element instanceof CheckButtonYio)) continue;
            CheckButtonYio checkButton = (CheckButtonYio) element;
            // The match is on the title text only, not on any other text of the element.
            if (checkButton.title.string.equals(text)) return checkButton;
        }
        throw new AssertionError("No visible check button '" + text + "'");
    }


    /**
     * The level cell of the visible campaign list (the list must be open and the cell in view).
     */
    public CciInnerItem campaignCell(int levelIndex) {
        // element throws first if no list is visible at all.
        CustomizableListYio list = element(CustomizableListYio.class);
        for (AbstractCustomListItem item : list.items) {
            if (!(item instanceof CampaignCustomItem)) continue;
            for (CciInnerItem cell : ((CampaignCustomItem) item).innerItems) {
                if (cell.levelIndex == levelIndex) return cell;
            }
        }
        throw new AssertionError("No campaign cell " + levelIndex);
    }


    /**
     * All text lines of the visible buttons (labels, message panels), joined by spaces.
     */
    public String visibleText() {
        StringBuilder builder = new StringBuilder();
        for (InterfaceElement element : visibleElements()) {
            if (!(element instanceof ButtonYio)) continue;
            for (RenderableTextYio line : ((ButtonYio) element).textLines) {
                // Every line is followed by a space, including the last one.
                builder.append(line.string).append(" ");
            }
        }
        return builder.toString();
    }
}
