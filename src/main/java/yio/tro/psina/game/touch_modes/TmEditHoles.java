/*
 * Editor touch mode that digs holes in the floor or fills them back in as the user drags.
 * onTouchDown reads the first cell to fix targetState for the stroke. Each touch down and drag
 * event then applies that state to the cell under the finger. The camera stays still while this
 * mode is active.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;

public class TmEditHoles extends TouchMode{

    boolean targetState;


    public TmEditHoles(GameController gameController) {
        super(gameController);
    }


    /**
     * targetState true turns cells into holes, false turns them back into floor.
     */
    private void applyTouch() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;
        // Cells for which isNearEdge is true are never changed.
        if (cell.isNearEdge()) return;

        // active and hole are always set opposite, so a dug cell is inactive and a filled one is
        // active.
        cell.active = !targetState;
        cell.hole = targetState;
        // The active-cell set and the cache are rebuilt after every cell the drag touches.
        getObjectsLayer().cellField.updateActiveCells();
        getObjectsLayer().cacheManager.applyUpdate();
    }


    @Override
    public String getNameKey() {
        return "TmEditHoles";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        // If the touch starts off the field, targetState stays false, so dragging onto cells then
        // fills floor.
        targetState = false;

        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;

        // The first cell touched decides the whole stroke. Starting on a hole fills cells with
        // floor; starting anywhere else digs holes.
        targetState = !cell.isHole();

        applyTouch();
    }


    @Override
    public void onTouchDrag() {
        applyTouch();
    }


    @Override
    public void onTouchUp() {

    }
}
