/*
 * Best-first flood over the cell grid. propagationList is the frontier, and waveFlag marks every
 * cell that has ever been queued. Each expansion tries the neighbour in every direction, plus a
 * diagonal reached by turning clockwise and then stepping the original direction, and reports each
 * added cell through onCellReached. In magnet mode with a target, the frontier cell nearest the
 * target is expanded first; otherwise cells are taken in insertion order. The search ends once the
 * target is flagged or the frontier empties, and a null target floods every reachable cell.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public abstract class PathFindWorker {

    Cell targetCell;
    CellField cellField;
    protected ArrayList<Cell> propagationList;
    boolean magnetMode;


    public PathFindWorker(CellField cellField) {
        this.cellField = cellField;
        propagationList = new ArrayList<>();
        magnetMode = true;
    }


    /**
     * A linear scan using fastDistanceTo. On a tie the earlier cell is kept.
     */
    private Cell findClosestToTargetCell(ArrayList<Cell> propagationList) {
        Cell closest = null;
        float dist = 0;
        float w;
        for (Cell cell : propagationList) {
            w = cell.position.center.fastDistanceTo(targetCell.position.center);
            if (closest == null || w < dist) {
                closest = cell;
                dist = w;
            }
        }
        return closest;
    }


    void addToList(Cell cell) {
        cell.waveFlag = true;
        propagationList.add(cell);
    }


    public void apply(Cell initCell, Cell targetCell) {
        this.targetCell = targetCell;

        resetFlags();
        propagationList.clear();
        addToList(initCell);
        onCellReached(initCell, null);

        Cell startCell, cellToTheRight, cellToTheLeft;
        Direction d;

        while (propagationList.size() > 0 && (targetCell == null || !targetCell.waveFlag)) {
            startCell = pickCellToExpand();
            propagationList.remove(startCell);

            for (Direction direction : Direction.values()) {
                d = direction;
                cellToTheRight = startCell.getAdjacentCell(d);
                // The diagonal is tried only when the straight neighbour was newly added here. The
                // clockwise side cell must also be valid and pass the condition, although it is
                // not queued itself. Both checks pass startCell as the second argument.
                if (!isAdjacentCellValid(cellToTheRight) || !condition(cellToTheRight, startCell)) continue;
                addToList(cellToTheRight);
                onCellReached(cellToTheRight, startCell);

                d = DirectionWorker.rotateClockwise(d);
                cellToTheLeft = startCell.getAdjacentCell(d);
                if (!isAdjacentCellValid(cellToTheLeft) || !condition(cellToTheLeft, startCell)) continue;
                cellToTheLeft = cellToTheLeft.getAdjacentCell(direction);
                if (!isAdjacentCellValid(cellToTheLeft) || !condition(cellToTheLeft, startCell)) continue;
                addToList(cellToTheLeft);
                onCellReached(cellToTheLeft, startCell);
            }
        }
    }


    protected abstract boolean condition(Cell cell, Cell start);


    protected boolean isAdjacentCellValid(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (cell.waveFlag) return false;
        return true;
    }


    protected abstract void onCellReached(Cell cell, Cell startCell);


    /**
     * With no target, or with magnet mode off, the frontier behaves as a queue and the search runs
     * breadth-first.
     */
    protected Cell pickCellToExpand() {
        if (magnetMode && targetCell != null) {
            return findClosestToTargetCell(propagationList);
        } else {
            return propagationList.get(0);
        }
    }


    /**
     * Only active cells are reset, since isAdjacentCellValid rejects inactive cells before it
     * reads their flag.
     */
    protected void resetFlags() {
        for (Cell cell : cellField.activeCells) {
            cell.waveFlag = false;
        }
    }
}
