/*
 * Owns the camera, objects layer, touch modes, saves and editor for a game, and routes frame
 * updates and input between them. Each move() advances the static tick, the camera, the active and
 * dying touch modes, and the objects layer, with extra objects-layer steps when the ultra-speed
 * debug flag is on. Touch events go to the objects layer first, and reach the current touch mode
 * only if the objects layer did not consume them. Setting a touch mode ends the previous mode,
 * which keeps being moved in dyingTms until it reports it is ready to be removed. gameMode must be
 * set before resetTouchMode, and touchMode and objectsLayer must exist before touch events arrive.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.DebugActionsController;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.ClickDetector;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

public class GameController {

    /**
     * Static, so it is shared by every instance. The constructor resets it to 0.
     */
    public static int tick;
    public int currentTouchCount;
    public PointYio touchDownPos;
    public PointYio currentTouch;
    public TouchMode touchMode;
    public YioGdxGame yioGdxGame;
    public CameraController cameraController;
    public DebugActionsController debugActionsController;
    public ObjectsLayer objectsLayer;
    public boolean voidVisible; // this means that "void" will be rendered
    public PointYio currentTouchConverted;
    public ArrayList<TouchMode> dyingTms; // non current TouchModes
    public SizeManager sizeManager;
    public SavesManager savesManager;
    public GameMode gameMode;
    public int w, h;
    public EditorManager editorManager;
    public String pmName;
    /**
     * With ultraSpeed on, the default of 3 gives three objects-layer steps per frame: the regular
     * one plus 2 extra.
     */
    public int fastForwardSpeed;
    ClickDetector clickDetector;
    long currentTime;


    public GameController(final YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        touchDownPos = new PointYio();
        currentTouch = new PointYio();
        cameraController = new CameraController(this);
        debugActionsController = new DebugActionsController(this);
        clickDetector = new ClickDetector();
        gameMode = null; // means that it's not initialized
        currentTouchConverted = new PointYio();
        dyingTms = new ArrayList<>();
        sizeManager = new SizeManager();
        savesManager = new SavesManager(this);
        editorManager = new EditorManager(this);
        pmName = "-";
        fastForwardSpeed = 3;
        tick = 0;

        TouchMode.createModes(this);
        touchMode = null;
    }


    private void checkForClick() {
        // touchUp sets the count to 0 before calling this, so a click is only considered when the
        // touch is released.
        if (currentTouchCount != 0) return;
        if (!touchedAsClick()) return;
        onClick();
    }


    private void checkForUltraSpeed() {
        if (!DebugFlags.ultraSpeed) return;

        for (int i = 0; i < fastForwardSpeed - 1; i++) {
            objectsLayer.move();
        }
    }


    private void moveTouchMode() {
        if (touchMode != null) {
            touchMode.move();
        }

        // The loop runs backward so that removing an element does not skip the next one. onTmEnd
        // never adds a mode twice, so remove(tm) takes out its only copy.
        for (int i = dyingTms.size() - 1; i >= 0; i--) {
            TouchMode tm = dyingTms.get(i);
            tm.move();

            if (tm.isReadyToBeRemoved()) {
                dyingTms.remove(tm);
            }
        }
    }


    private void onClick() {
        // The touch mode gets the click first. If it handles the click, the camera forgets the
        // last tap and the objects layer never sees it.
        if (touchMode.onClick()) {
            cameraController.forgetAboutLastTap();
            return;
        }
        objectsLayer.onClick();
    }


    private void onTmEnd(TouchMode n) {
        if (n == null) return;

        // The mode is killed and ended, but it stays in dyingTms so moveTouchMode keeps calling
        // its move() until isReadyToBeRemoved is true.
        n.kill();
        n.onModeEnd();

        if (!dyingTms.contains(n)) dyingTms.add(n);
    }


    public void applyAutosaveIfPossible() {
        // Autosave is skipped in the editor, after an error message has been shown, or while
        // scripts are active. Any exception is swallowed, so pause and escape continue either way.
        try {
            if (!SettingsManager.getInstance().autosave) return;
            if (gameMode == GameMode.editor) return;
            if (yioGdxGame.alreadyShownErrorMessageOnce) return;
            if (objectsLayer.scriptsManager.isActive()) return;
            savesManager.applyAutosave();
        } catch (Exception e) {

        }
    }


    public void createCamera() {
        yioGdxGame.gameView.createOrthoCam();
        cameraController.createCamera();
        yioGdxGame.gameView.updateCam();
    }


    public void createObjectsLayer() {
        // The old layer gets onDestroy before it is replaced.
        if (objectsLayer != null) objectsLayer.onDestroy();
        objectsLayer = new ObjectsLayer(this);
    }


    public void debugActions() {
        debugActionsController.updateReferences();
        debugActionsController.debugActions();
    }


    public void defaultValues() {
        cameraController.defaultValues();
        currentTouchCount = 0;
        touchDownPos.set(0, 0);
        setTouchMode(TouchMode.tmNone);
        pmName = "-";
    }


    public void move() {
        currentTime = System.currentTimeMillis();
        tick++;
        cameraController.move();
        moveTouchMode();
        objectsLayer.move();
        checkForUltraSpeed();
        yioGdxGame.steamSpecificsManager.move();
    }


    public void onAdvancedStuffCreated() {
        objectsLayer.onAdvancedStuffCreated();
        cameraController.onAdvancedStuffCreated();
    }


    public void onBasicStuffCreated() {
        cameraController.onBasicStuffCreated();
        objectsLayer.onBasicStuffCreated();
        resetTouchMode();
    }


    public void onEndCreation() {
        cameraController.onEndCreation();
        objectsLayer.onEndCreation();
        editorManager.onEndCreation();
    }


    public void onEscapedToPauseMenu() {
        if (gameMode == null) return;
        resetTouchMode();
        editorManager.onEscapedToPauseMenu();
        applyAutosaveIfPossible();
    }


    public void onMouseWheelScrolled(int amount) {
        if (touchMode != null) {
            boolean result = touchMode.onMouseWheelScrolled(amount);
            if (result) return;
        }
        cameraController.onMouseWheelScrolled(amount);
    }


    public void onPause() {
        if (editorManager != null) editorManager.onAppPaused();
        applyAutosaveIfPossible();
    }


    public void onResume() {
        currentTouchCount = 0;
    }


    public void resetTouchMode() {
        // gameMode must be non-null here, because a switch on a null enum throws.
        // onEscapedToPauseMenu checks for null before calling.
        switch (gameMode) {
            case editor:
                setTouchMode(TouchMode.tmEditor);
                break;
            default:
                setTouchMode(TouchMode.tmDefault);
                break;
        }
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setTouchMode(TouchMode touchMode) {
        TouchMode previousMode = this.touchMode;
        // Setting the same mode again is a no-op, so its onModeBegin is not called twice.
        if (previousMode == touchMode) return;

        this.touchMode = touchMode;
        onTmEnd(previousMode);
        touchMode.onModeBegin();
        Scenes.simulationOverlay.onTouchModeSet(touchMode);

        // If the new mode was still dying from an earlier switch, it is taken out of dyingTms so
        // it is not moved twice per frame.
        dyingTms.remove(touchMode);
    }


    public void setVoidVisible(boolean voidVisible) {
        this.voidVisible = voidVisible;
    }


    public void touchDown(int screenX, int screenY) {
        currentTouchCount++;
        updateTouchPoints(screenX, screenY);
        touchDownPos.setBy(currentTouch);
        clickDetector.onTouchDown(currentTouch);
        // If the objects layer consumes the press, the touch mode gets no touchDownReaction.
        // touchDownPos and the click detector are still updated first.
        if (objectsLayer.onTouchDown(currentTouch)) return;
        touchMode.touchDownReaction();
    }


    public void touchDrag(int screenX, int screenY, int pointer) {
        updateTouchPoints(screenX, screenY);
        clickDetector.onTouchDrag(currentTouch);
        if (objectsLayer.onTouchDrag(currentTouch)) return;
        touchMode.touchDragReaction();
    }


    public void touchUp(int screenX, int screenY, int pointer, int button) {
        // The count is set to 0 rather than decremented, so any release ends every touch.
        currentTouchCount = 0;
        updateTouchPoints(screenX, screenY);
        clickDetector.onTouchUp(currentTouch);
        if (objectsLayer.onTouchUp(currentTouch)) return;

        checkForClick();
        touchMode.touchUpReaction();
    }


    boolean touchedAsClick() {
        return clickDetector.isClicked();
    }


    /**
     * Converts screen coordinates to world coordinates as camera position + zoom × (screen − half
     * the screen size). For example, w=1000, camera x=500, zoom 2 and screenX 600 give 500 + 2×100
     * = 700. Without an ortho camera, the converted point keeps its old value.
     */
    public void updateTouchPoints(int screenX, int screenY) {
        currentTouch.x = screenX;
        currentTouch.y = screenY;

        if (cameraController.orthoCam != null) {
            currentTouchConverted.x = cameraController.orthoCam.position.x + cameraController.orthoCam.zoom * (screenX - w * 0.5f);
            currentTouchConverted.y = cameraController.orthoCam.position.y + cameraController.orthoCam.zoom * (screenY - h * 0.5f);
        }
    }

}
