/*
 * Two clicks choose a start and a target cell. A PathFindWorker then spreads from the start,
 * recording on each reached cell the cell it came from, and doGatherCells follows those links back
 * to fill path, which the mode's render can read. Later clicks chain, so the previous target
 * becomes the new start. Entering the mode rebuilds the worker, forgets both cells and turns fog
 * off.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.PathFindWorker;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;

public class TmTestPathFinding extends TouchMode{

    /**
     * Both are null until clicked, and onModeBegin clears them again.
     */
    Cell startCell, targetCell;
    /**
     * Ordered from the first step after startCell up to targetCell.
     */
    public ArrayList<Cell> path; // gathered cells
    PathFindWorker pathFindWorker;


    public TmTestPathFinding(GameController gameController) {
        super(gameController);
        path = new ArrayList<>();
    }


    /**
     * Walks algoCell links back from targetCell. startCell itself is never added, and the loop
     * ends only when the chain reaches startCell. A target the wave did not reach, or the start
     * itself, leaves the path empty.
     */
    private void doGatherCells() {
        path.clear();
        if (targetCell == startCell || !targetCell.waveFlag) return;
        Cell cell = targetCell;
        while (true) {
            path.add(0, cell);
            cell = cell.algoCell;
            if (cell == startCell) break;
        }
    }


    private void initPathFindWorker() {
        // Built on each mode start with the objects layer's current cellField.
        pathFindWorker = new PathFindWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell, Cell fromCell) {
                // Inactive cells are refused. A step between different buildings, including into
                // or out of none, needs buildingsManager to allow entry.
                if (!cell.active) return false;
                if (cell.building != fromCell.building) {
                    return TmTestPathFinding.this.getObjectsLayer().buildingsManager.isEntryAllowed(cell, fromCell);
                } else {
                    return true;
                }
            }


            @Override
            protected void onCellReached(Cell cell, Cell fromCell) {
                // These back-links are what doGatherCells follows from the target.
                cell.algoCell = fromCell;
            }
        };
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;
        // The first click only sets the start; no search runs yet.
        if (startCell == null) {
            startCell = cell;
            Scenes.notification.show("Start cell set");
            return true;
        }
        if (targetCell == null) {
            targetCell = cell;
            update();
            return true;
        }
        // On later clicks, with start A and target B, clicking C searches from B to C.
        startCell = targetCell;
        targetCell = cell;
        update();
        return true;
    }


    @Override
    public void onModeBegin() {
        initPathFindWorker();
        startCell = null;
        targetCell = null;

        getObjectsLayer().fogManager.disableFogManually();
    }


    @Override
    public String getNameKey() {
        return "TmTestPathFinding";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestPathFinding;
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


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {

    }


    /**
     * The search must finish before gathering, since gathering reads the algoCell links that the
     * search just wrote.
     */
    void update() {
        pathFindWorker.apply(startCell, targetCell);
        doGatherCells();
    }

}
