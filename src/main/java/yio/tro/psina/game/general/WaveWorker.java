/*
 * Runs a flood fill over a cell field from a starting cell, and subclasses decide through
 * condition() which neighbours the wave may enter. Cells are marked with waveFlag when queued, so
 * each is reached at most once per apply. Expansion is first-in-first-out, which gives
 * breadth-first order. If a magnet cell is set, the queued cell nearest to it expands next
 * instead. Reached cells are passed to onCellReached, which by default collects them into an
 * optional target list.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.stuff.PointYio;

public abstract class WaveWorker {

    Cell magnetCell;
    CellField cellField;
    protected ArrayList<Cell> propagationList;
    ArrayList<Cell> targetList;


    public WaveWorker(CellField cellField) {
        this.cellField = cellField;
        if (cellField == null) {
            System.out.println("WaveWorker.WaveWorker: warning, cell field is null");
        }

        propagationList = new ArrayList<>();
        targetList = null;
        magnetCell = null;
    }


    /**
     * Ties keep the earlier cell because the comparison is strict. Returns null for an empty list.
     */
    private Cell findClosestCell(ArrayList<Cell> list, PointYio point) {
        Cell closest = null;
        float minDist = 0;
        float dist;

        for (Cell cell : list) {
            dist = cell.position.center.distanceTo(point);
            if (closest == null || dist < minDist) {
                minDist = dist;
                closest = cell;
            }
        }

        return closest;
    }


    void addToList(Cell cell) {
        cell.waveFlag = true;
        propagationList.add(cell);
    }


    public void apply(Cell initialCell) {
        apply(initialCell, null);
    }


    /**
     * Clears the caller's list and every cell's waveFlag first, so results from a previous run are
     * lost. The start cell is reported with a null fromCell and skips the validity and condition
     * checks.
     */
    public void apply(Cell initialCell, ArrayList<Cell> targetList) {
        this.targetList = targetList;
        if (targetList != null) targetList.clear();

        resetFlags();
        propagationList.clear();

        addToList(initialCell);
        onCellReached(initialCell, null);

        while (propagationList.size() > 0) {
            Cell bestCell = pickCellToExpand();
            // remove(Object) scans the list, so each step is linear in the queue size.
            propagationList.remove(bestCell);

            for (Cell adjacentCell : bestCell.adjacentCells) {
                if (!isAdjacentCellValid(adjacentCell)) continue;
                if (!condition(adjacentCell, bestCell)) continue;

                // Flagging on enqueue rather than on expansion stops a cell from being queued
                // twice by two neighbours.
                addToList(adjacentCell);
                onCellReached(adjacentCell, bestCell);
            }
        }

        // The magnet lasts for one apply only, so setMagnetCell must be called again before the
        // next run.
        magnetCell = null;
    }


    protected abstract boolean condition(Cell adjacentCell, Cell bestCell);


    protected boolean isAdjacentCellValid(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (cell.waveFlag) return false;

        return true;
    }


    /**
     * Without a target list, the default only prints a warning. Subclasses override it to act on
     * each reached cell.
     */
    protected void onCellReached(Cell cell, Cell fromCell) {
        // override me
        if (targetList == null) {
            System.out.println("WaveWorker.onCellReached: should probably override this method");
            return;
        }
        targetList.add(cell);
    }


    protected Cell pickCellToExpand() {
        if (magnetCell != null) {
            return findClosestCell(propagationList, magnetCell.position.center);
        }

        return propagationList.get(0);
    }


    protected void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.waveFlag = false;
        }
    }


    public void setMagnetCell(Cell magnetCell) {
        this.magnetCell = magnetCell;
    }

}
