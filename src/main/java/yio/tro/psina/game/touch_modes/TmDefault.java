/*
 * Handles ordinary play touches. A touch down first lifts a tactical pause if that was requested,
 * then grabs a nearby flag of the human faction, then checks for a disguised enemy spy, and only
 * if no spy is found highlights a human building. Dragging moves the grabbed flag only after the
 * touch has lasted over 250 ms or moved more than 4% of the UI frame width, so short taps don't
 * shift flags. Touch up places the flag and releases it. A click reveals the spy picked at touch
 * down, else opens a human building, else passes the tap to the flags manager.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.flags.FlagsManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmDefault extends TouchMode{

    /**
     * Where a dragged flag is put: the touch point moved up by getLiftDistance() cells, scaled by
     * the camera zoom.
     */
    PointYio hookPoint;
    PointYio tdPoint;
    /**
     * The flag grabbed at touch down. While it is non-null the camera stays still and drags move
     * the flag; resetTdFlag clears it.
     */
    Flag tdFlag;
    long touchDownTime;
    /**
     * Reset to false on each touch down; once checkToAllowRelocation sets it, it stays true for
     * the rest of that touch.
     */
    boolean relocationAllowed;
    public boolean touchedCurrently;
    public ArrayList<TmbSelection> selections = new ArrayList<>();
    ObjectPoolYio<TmbSelection> poolSelections;
    public boolean unpauseOnTouchDown;
    /**
     * Set only by checkToSelectSpy at touch down and read by checkToClickSpy, so a click acts on
     * the spy found at the start of the same touch.
     */
    private Unit tdSpy;


    public TmDefault(GameController gameController) {
        super(gameController);
        hookPoint = new PointYio();
        tdPoint = new PointYio();
        unpauseOnTouchDown = false;
        initPools();
    }


    /**
     * Unlocks relocation by time or by distance. With a UI frame 1000 wide, a drag of more than 40
     * units unlocks it at once; a touch held still for 300 ms also unlocks it.
     */
    private void checkToAllowRelocation() {
        if (relocationAllowed) return;
        if (tdFlag == null) return;

        if (System.currentTimeMillis() - touchDownTime > 250) {
            relocationAllowed = true;
            return;
        }

        double dist = gameController.currentTouchConverted.distanceTo(tdPoint);
        if (dist > Yio.uiFrame.width * 0.04f) {
            relocationAllowed = true;
            return;
        }
    }


    private boolean checkToClickBuilding() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;

        Building building = getObjectsLayer().buildingsManager.getBuildingSlowly(cell);
        if (building == null) return false;
        if (building.faction != getObjectsLayer().factionsWorker.humanFaction) return false;

        building.onClick();
        SoundManager.playSound(SoundType.build);
        return true;
    }


    /**
     * tdSpy is not cleared here; it keeps its value until the next touch down runs
     * checkToSelectSpy again.
     */
    private boolean checkToClickSpy() {
        if (tdSpy == null) return false;
        tdSpy.spiderComponent.disguised = false;
        SoundManager.playSound(SoundType.alert1);
        return true;
    }


    private void checkToSelectBuilding() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;

        Building building = getObjectsLayer().buildingsManager.getBuildingSlowly(cell);
        if (building == null) return;
        if (building.faction != getObjectsLayer().factionsWorker.humanFaction) return;

        poolSelections.getFreshObject().spawn(
                building.position.center,
                building.size,
                getObjectsLayer().cellField
        );
    }


    /**
     * Also turns on the flag's trace mode and moves it to the first index in the flags manager;
     * resetTdFlag turns trace mode off again.
     */
    private void checkToSelectFlag() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        FlagsManager flagsManager = getObjectsLayer().flagsManager;
        Flag nearbyFlag = flagsManager.getNearbyFlag(gameController.currentTouchConverted, humanFaction);
        if (nearbyFlag == null) return;
        tdFlag = nearbyFlag;
        tdFlag.setTraceMode(true);
        nearbyFlag.selectionEngineYio.applySelection();
        flagsManager.swapFlagToFirstIndex(nearbyFlag);
    }


    /**
     * Picks the first enabled, disguised spider that is not human-owned and is under the touch.
     * Returning true makes onTouchDown skip the building highlight.
     */
    private boolean checkToSelectSpy() {
        tdSpy = null;
        for (Unit unit : getObjectsLayer().unitsManager.units) {
            if (!unit.spiderComponent.enabled) continue;
            if (!unit.spiderComponent.disguised) continue;
            if (unit.faction == getObjectsLayer().factionsWorker.humanFaction) continue;
            if (!unit.spiderComponent.isTouchedBy(gameController.currentTouchConverted)) continue;
            unit.spiderComponent.selectionEngineYio.applySelection();
            tdSpy = unit;
            return true;
        }

        return false;
    }


    /**
     * Runs only once: the request is cleared after unpausing. If the game isn't paused, the
     * request stays set for a later touch.
     */
    private void checkToUnpause() {
        if (!unpauseOnTouchDown) return;
        if (!getObjectsLayer().tacticalPause) return;

        getObjectsLayer().setTacticalPause(false);
        unpauseOnTouchDown = false;
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
    }


    /**
     * Highlights stay still while a finger is down and resume animating after touch up.
     */
    private void moveSelections() {
        if (touchedCurrently) return;

        for (TmbSelection selection : selections) {
            selection.move();
        }
    }


    private void resetTdFlag() {
        if (tdFlag == null) return;
        tdFlag.setTraceMode(false);
        tdFlag = null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return tdFlag == null;
    }


    /**
     * Lift in cells: 0.5 on the steam platform, 2 on all others.
     */
    double getLiftDistance() {
        switch (YioGdxGame.platformType) {
            default:
                return 2;
            case steam:
                return 0.5;
        }
    }


    @Override
    public void onModeBegin() {
        // Drops leftover highlights and releases any grabbed flag so that no earlier state carries
        // into this mode.
        poolSelections.clearExternalList();
        resetTdFlag();
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        getObjectsLayer().flagsManager.touchedCurrently = true;
        touchDownTime = System.currentTimeMillis();
        tdPoint.setBy(gameController.currentTouchConverted);
        relocationAllowed = false;
        // Unpausing comes before selection, so the same touch that resumes the game can also grab
        // a flag.
        checkToUnpause();
        checkToSelectFlag();
        if (checkToSelectSpy()) return;
        checkToSelectBuilding();
    }


    @Override
    public void onTouchDrag() {
        // With no grabbed flag nothing happens here; isCameraMovementEnabled then lets the camera
        // pan instead.
        if (tdFlag == null) return;
        checkToAllowRelocation();
        if (!relocationAllowed) return;
        updateHookPoint();
        tdFlag.relocate(hookPoint);
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
        FlagsManager flagsManager = getObjectsLayer().flagsManager;
        flagsManager.touchedCurrently = false;
        // Checked again here so that a press held past 250 ms without any drag still moves the
        // flag when it is released.
        checkToAllowRelocation();
        if (tdFlag != null && relocationAllowed) {
            updateHookPoint();
            tdFlag.relocate(hookPoint);
            // The flags manager gets the final position to adjust, and is then told that the move
            // has finished.
            flagsManager.checkToFixRelocation(tdFlag);
            flagsManager.onFlagFinishedRelocating(tdFlag);
        }
        resetTdFlag();
    }


    /**
     * Example: lift 2, cellSize 10 and viewZoomLevel 1.5 raise y by 2 × 10 × 1.5 = 30.
     */
    void updateHookPoint() {
        hookPoint.setBy(gameController.currentTouchConverted);
        hookPoint.y += getLiftDistance()
                * getObjectsLayer().cellField.cellSize
                * gameController.cameraController.viewZoomLevel;
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmDefault;
    }


    @Override
    public boolean onClick() {
        // Without a human faction a click does nothing and reports that it was not handled.
        if (getObjectsLayer().factionsWorker.humanFaction == null) return false;
        if (checkToClickSpy()) return true;
        if (checkToClickBuilding()) return true;
        // A tap outside every cell is not handled; any other tap goes to the flags manager.
        if (getCurrentlyTouchedCell() == null) return false;

        getObjectsLayer().flagsManager.onClick(gameController.currentTouchConverted);

        return true;
    }


    @Override
    public void move() {
        moveSelections();
        poolSelections.move();
    }
}
