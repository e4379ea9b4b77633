/*
 * Base for every touch mode and a static registry of them: createModes builds one instance of each
 * mode, and every constructor adds itself to touchModes. Each instance reaches shared game state
 * through its GameController. The touch reactions pass the raw touch to the camera when a mode
 * allows camera movement, then call the mode's own hook. Subclasses supply click, begin, end,
 * touch, move and naming behaviour, and may override the render, wheel handling and the
 * double-click rule.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.view.game_renders.GameRender;

public abstract class TouchMode {

    protected GameController gameController;
    /**
     * Starts true; kill clears it, which makes isReadyToBeRemoved return true.
     */
    protected boolean alive;

    // static
    public static ArrayList<TouchMode> touchModes;
    public static TmDefault tmDefault;
    public static TmNone tmNone;
    public static TmDebugInspect tmDebugInspect;
    public static TmEditor tmEditor;
    public static TmEditWalls tmEditWalls;
    public static TmEditHoles tmEditHoles;
    public static TmEditLighting tmEditLighting;
    public static TmGiveWalkCommand tmGiveWalkCommand;
    public static TmExplode tmExplode;
    public static TmDecals tmDecals;
    public static TmBuild tmBuild;
    public static TmPlaceBuildingsManually tmPlaceBuildingsManually;
    public static TmTestGravity tmTestGravity;
    public static TmChooseVacuumArea tmChooseVacuumArea;
    public static TmSpawnSmallHumanArmy tmSpawnSmallHumanArmy;
    public static TmTestPathFinding tmTestPathFinding;
    public static TmTestVisibilityCache tmTestVisibilityCache;
    public static TmSpawnBarbarianWave tmSpawnBarbarianWave;
    public static TmAddBuilding tmAddBuilding;
    public static TmDebugSpawnDecoration tmDebugSpawnDecoration;
    public static TmEditLandscape tmEditLandscape;
    public static TmEditMinerals tmEditMinerals;
    public static TmEditUnits tmEditUnits;
    public static TmEditBuildings tmEditBuildings;
    public static TmEditOther tmEditOther;


    /**
     * touchModes must exist before any mode is built, or the add below throws; createModes creates
     * the list first for that reason.
     */
    public TouchMode(GameController gameController) {
        this.gameController = gameController;
        this.alive = true;
        touchModes.add(this);
    }


    public static void createModes(GameController gameController) {
        // Must stay first, because each constructor below adds to this list, leaving it with these
        // instances in creation order; any mode constructed elsewhere is added too.
        touchModes = new ArrayList<>();
        tmDefault = new TmDefault(gameController);
        tmNone = new TmNone(gameController);
        tmDebugInspect = new TmDebugInspect(gameController);
        tmEditor = new TmEditor(gameController);
        tmEditWalls = new TmEditWalls(gameController);
        tmEditHoles = new TmEditHoles(gameController);
        tmEditLighting = new TmEditLighting(gameController);
        tmGiveWalkCommand = new TmGiveWalkCommand(gameController);
        tmExplode = new TmExplode(gameController);
        tmDecals = new TmDecals(gameController);
        tmBuild = new TmBuild(gameController);
        tmPlaceBuildingsManually = new TmPlaceBuildingsManually(gameController);
        tmTestGravity = new TmTestGravity(gameController);
        tmChooseVacuumArea = new TmChooseVacuumArea(gameController);
        tmSpawnSmallHumanArmy = new TmSpawnSmallHumanArmy(gameController);
        tmTestPathFinding = new TmTestPathFinding(gameController);
        tmTestVisibilityCache = new TmTestVisibilityCache(gameController);
        tmSpawnBarbarianWave = new TmSpawnBarbarianWave(gameController);
        tmAddBuilding = new TmAddBuilding(gameController);
        tmDebugSpawnDecoration = new TmDebugSpawnDecoration(gameController);
        tmEditLandscape = new TmEditLandscape(gameController);
        tmEditMinerals = new TmEditMinerals(gameController);
        tmEditUnits = new TmEditUnits(gameController);
        tmEditBuildings = new TmEditBuildings(gameController);
        tmEditOther = new TmEditOther(gameController);
    }


    protected Cell getCurrentlyTouchedCell() {
        // Uses the converted touch point, while the camera reactions below are given the raw
        // currentTouch.
        return getObjectsLayer().cellField.getCellByPoint(gameController.currentTouchConverted);
    }


    public abstract String getNameKey();

    /**
     * Null for modes that do not override it with a render of their own.
     */
    public GameRender getRender() {
        return null;
    }


    public boolean isReadyToBeRemoved() {
        return !alive;
    }


    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    public abstract boolean onClick();


    public abstract void onModeBegin();


    public abstract void onModeEnd();


    public abstract void onTouchDown();


    public abstract void onTouchDrag();


    public abstract void onTouchUp();


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    /**
     * Marks the mode dead without removing it from touchModes.
     */
    public void kill() {
        setAlive(false);
    }


    public abstract boolean isCameraMovementEnabled();


    /**
     * By default, a mode that lets the camera move also disables double clicks.
     */
    public boolean isDoubleClickDisabled() {
        return isCameraMovementEnabled();
    }


    public abstract void move();


    public void setAlive(boolean alive) {
        this.alive = alive;
    }


    @Override
    public String toString() {
        // Gives the simple class name, such as TmTestGravity for that mode.
        return getClass().getSimpleName();
    }


    public void touchDownReaction() {
        // Camera handling runs before the mode's own hook, on the same touch.
        if (isCameraMovementEnabled()) {
            gameController.cameraController.onTouchDown(gameController.currentTouch);
        }
        onTouchDown();
    }


    public void touchDragReaction() {
        if (isCameraMovementEnabled()) {
            gameController.cameraController.onTouchDrag(gameController.currentTouch);
        }
        onTouchDrag();
    }


    public void touchUpReaction() {
        if (isCameraMovementEnabled()) {
            gameController.cameraController.onTouchUp(gameController.currentTouch);
        }
        onTouchUp();
    }
}
