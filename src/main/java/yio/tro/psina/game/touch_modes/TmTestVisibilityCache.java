/*
 * Clicking a cell records it and copies the keys of its cacheVisibleArea into cells for the mode's
 * render to show; beginning the mode clears both, and the other hooks do nothing.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;

public class TmTestVisibilityCache extends TouchMode{

    /**
     * Null until the first click on a cell.
     */
    public Cell clickCell;
    public ArrayList<Cell> cells;


    public TmTestVisibilityCache(GameController gameController) {
        super(gameController);
        cells = new ArrayList<>();
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // Clicks outside the field keep the previous selection.
        if (cell == null) return false;

        clickCell = cell;
        // Cleared first so that cells holds only the entries of the last clicked cell.
        cells.clear();
        cells.addAll(cell.cacheVisibleArea.keySet());

        return true;
    }

    @Override
    public String getNameKey() {
        return "TmTestVisibilityCache";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestVisibilityCache;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeBegin() {
        cells.clear();
        clickCell = null;
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }

}
