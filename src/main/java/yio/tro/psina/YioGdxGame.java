/*
 * Acts as the application root and sole input processor. create() initializes the static
 * registries, sizes, fonts and sounds, then builds the controllers and views in dependency order
 * and opens the main menu. Each frame, render() runs move then draw inside one try block, so an
 * exception stops only that frame and opens the exception report once. The gamePaused flag is
 * shared between move(), which skips the simulation while it is set, and the input handlers, which
 * ignore game touches while it is set. Steam builds also route arrow keys to
 * SteamSpecificsManager.
 */
package yio.tro.psina;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.SteamSpecificsManager;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.tests.AbstractTest;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.LocaleWorker;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.menu.background.UiBackgroundManager;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * The application: builds everything in create(), then moves and draws once per frame. Input goes
 * to the menu first and reaches the game only when the menu did not take it. Touch y is passed on
 * measured from the bottom of the screen.
 */
public class YioGdxGame extends ApplicationAdapter implements InputProcessor {

    /**
     * A single shared generator, used by Yio.getRandomAngle and anything else that needs
     * randomness.
     */
    public static Random random = new Random();
    public static PlatformType platformType = PlatformType.pc; // the launcher may change it before create()
    public SpriteBatch batch;
    /**
     * The screen size at start-up. h is also used to flip touch y so it is measured from the
     * bottom.
     */
    public int w, h;
    public GameController gameController;
    public GameView gameView;
    public LoadingManager loadingManager;
    public MenuControllerYio menuControllerYio;
    public MenuViewYio menuViewYio;
    public UiBackgroundManager uiBackgroundManager;
    public SteamSpecificsManager steamSpecificsManager;
    /**
     * Once set, later exceptions are still logged but no longer open the report scene.
     */
    public boolean alreadyShownErrorMessageOnce;
    boolean gamePaused;
    /**
     * When set, it is stepped before the menu on every frame. Null means no test is running.
     */
    AbstractTest currentTest;


    /**
     * The order is forced by the constructors: GameView needs the batch and the game controller,
     * LoadingManager needs the game view, and the scenes need the menu side.
     */
    @Override
    public void create() {
        // Static registries come first because the controllers and scenes built below look them
        // up.
        MenuSwitcher.initialize();
        LanguagesManager.initialize();
        GameRendersList.initialize();
        CampaignManager.initialize();
        CampaignTransferWorker.initialize();

        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        // Sizes must be known before the fonts are built, since createFont reads GraphicsYio's
        // width and height.
        GraphicsYio.setSizes(w, h);
        Yio.uiFrame.set(0, 0, w, h);
        alreadyShownErrorMessageOnce = false;
        gamePaused = true; // until a level is built
        currentTest = null;

        LocaleWorker.loadLanguage();
        Fonts.initFonts();
        SoundManager.loadAllSounds();

        batch = new SpriteBatch();
        gameController = new GameController(this);
        gameView = new GameView(this);
        loadingManager = new LoadingManager(gameController);
        steamSpecificsManager = new SteamSpecificsManager(gameController);
        // Registers the game with the settings singleton so onValuesChanged can reach
        // steamSpecificsManager.
        SettingsManager.getInstance().yioGdxGame = this;

        menuControllerYio = new MenuControllerYio(this);
        menuViewYio = new MenuViewYio(this);
        uiBackgroundManager = new UiBackgroundManager(this);
        Scenes.createAllScenes();
        menuControllerYio.createBufferScenes();

        // Input is enabled only after every receiver exists, so no event arrives at a half-built
        // game.
        Gdx.input.setInputProcessor(this);
        Scenes.mainMenu.create();
    }


    @Override
    public void render() {
        // A failure anywhere in one frame is caught here, so the app keeps running and the next
        // frame tries again.
        try {
            move();
            draw();
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
    }


    private void move() {
        if (currentTest != null) {
            currentTest.move();
        }
        menuControllerYio.move();
        uiBackgroundManager.move();
        // While paused, the view still moves, so fades and animations finish even though the
        // simulation is stopped.
        if (!gamePaused) {
            gameController.move();
        }
        gameView.move();
    }


    /**
     * The menu background first, the game view over it, the menu on top.
     */
    private void draw() {
        // Clearing to opaque black each frame means no earlier frame shows through the layers
        // drawn on top.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        uiBackgroundManager.render();
        gameView.render();
        menuViewYio.render();
    }


    /**
     * Only the first exception opens the report. A batch left open by the failed frame is closed,
     * so the next frames can draw.
     */
    private void onExceptionCaught(Exception exception) {
        exception.printStackTrace();
        // Both batches are checked because the failure may have happened in either a menu or a
        // game draw.
        if (batch.isDrawing()) batch.end();
        if (gameView.batchMovable.isDrawing()) gameView.batchMovable.end();
        if (alreadyShownErrorMessageOnce) return;

        alreadyShownErrorMessageOnce = true;
        setGamePaused(true);
        Scenes.exceptionReport.setException(exception);
        Scenes.exceptionReport.create();
    }


    /**
     * Leaves the game for a menu: stops the simulation, fades the game view out from a snapshot
     * and lets the game controller react (touch mode, editor, autosave).
     */
    public void applyFullTransitionToUI() {
        // Pausing first stops the simulation before the view is torn down.
        setGamePaused(true);
        gameView.destroy();
        gameController.onEscapedToPauseMenu();
    }


    public void setGamePaused(boolean gamePaused) {
        this.gamePaused = gamePaused;
    }


    public void setCurrentTest(AbstractTest currentTest) {
        this.currentTest = currentTest;
    }


    public void exitApp() {
        Gdx.app.exit();
    }


    @Override
    public void pause() {
        // The game is told before the view, and steam is told last. resume restores the view
        // before the game.
        gameController.onPause();
        gameView.onPause();
        steamSpecificsManager.onAppPaused();
    }


    @Override
    public void resume() {
        gameView.onResume();
        gameController.onResume();
    }


    /**
     * The game gets input only while a level runs.
     */
    private boolean isGameTouchable() {
        // objectsLayer is null until a level has been built, so an unpaused game with no level
        // still rejects input.
        if (gamePaused) return false;
        return gameController.objectsLayer != null;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The menu always sees the touch first. Returning true means libGDX treats the event as
        // consumed.
        if (menuControllerYio.touchDown(screenX, h - screenY, pointer, button)) return true;
        if (!isGameTouchable()) return false;
        gameController.touchDown(screenX, h - screenY);
        return true;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (menuControllerYio.touchDrag(screenX, h - screenY, pointer)) return true;
        if (!isGameTouchable()) return false;
        gameController.touchDrag(screenX, h - screenY, pointer);
        return true;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (menuControllerYio.touchUp(screenX, h - screenY, pointer, button)) return true;
        if (!isGameTouchable()) return false;
        gameController.touchUp(screenX, h - screenY, pointer, button);
        return true;
    }


    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        // A cancelled touch is handled exactly like a release, so no touch is ever left held.
        return touchUp(screenX, screenY, pointer, button);
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        menuControllerYio.onMouseMoved(screenX, h - screenY);
        // Returns false so hover never blocks other processors. The game itself does not receive
        // mouse movement.
        return false;
    }


    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The float amount is cast to int, so a fractional wheel step below 1 becomes 0.
        if (menuControllerYio.onMouseWheelScrolled((int) amountY)) return true;
        if (!isGameTouchable()) return false;
        gameController.onMouseWheelScrolled((int) amountY);
        return true;
    }


    @Override
    public boolean keyDown(int keycode) {
        if (menuControllerYio.keyDown(keycode)) return true;
        // Any platform other than steam leaves unused keys to other processors.
        if (platformType != PlatformType.steam) return false;
        Direction direction = getArrowDirection(keycode);
        if (direction == null) return false;
        steamSpecificsManager.activate(direction);
        return true;
    }


    @Override
    public boolean keyUp(int keycode) {
        // Key releases skip the menu, so a menu that consumed the key press still lets
        // steamSpecificsManager see the release of an arrow key.
        if (platformType != PlatformType.steam) return false;
        Direction direction = getArrowDirection(keycode);
        if (direction == null) return false;
        steamSpecificsManager.deactivate(direction);
        return true;
    }


    private Direction getArrowDirection(int keycode) {
        // Any key other than the four arrows maps to null, which callers treat as not handled.
        switch (keycode) {
            default:
                return null;
            case Input.Keys.UP:
                return Direction.up;
            case Input.Keys.RIGHT:
                return Direction.right;
            case Input.Keys.DOWN:
                return Direction.down;
            case Input.Keys.LEFT:
                return Direction.left;
        }
    }


    @Override
    public boolean keyTyped(char character) {
        return false;
    }
}
