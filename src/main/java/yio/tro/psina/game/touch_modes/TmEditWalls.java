/*
 * Editor touch mode that switches cells between active and inactive with a drag. Touch down sets
 * targetState from the isWall value of the first cell, and every cell reached by that stroke gets
 * the same active value, so one stroke either opens or fills. Each change also clears the cell's
 * hole flag and then refreshes the field's active cells and the cache.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;

public class TmEditWalls extends TouchMode{

    /**
     * Active value written to every cell of the current stroke. It is set on touch down.
     */
    boolean targetState;


    public TmEditWalls(GameController gameController) {
        super(gameController);
    }


    private void applyTouch() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;
        // Inactive cells are accepted here, unlike in the other editors, because switching them is
        // the whole purpose of this mode.
        if (cell.isNearEdge()) return;

        cell.active = targetState;
        cell.hole = false;
        getObjectsLayer().cellField.updateActiveCells();
        getObjectsLayer().cacheManager.applyUpdate();
    }


    @Override
    public String getNameKey() {
        return "TmEditWalls";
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
        // If the touch starts off the field, it stays false, so later drags in that stroke make
        // cells inactive.
        targetState = false;

        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;

        targetState = cell.isWall();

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
