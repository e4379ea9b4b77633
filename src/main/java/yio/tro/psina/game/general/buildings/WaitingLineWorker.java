/*
 * Builds a waiting line: an ordered list of free cells leading away from a building's conversion
 * cell, grown by a walk that always turns the same way. build clears the algoFlag marks on all
 * active cells, then starts two cells out from the conversion cell in the building's direction.
 * From there it keeps stepping to the first allowed neighbour, backing up along the list at dead
 * ends, until the list reaches maxLength or no cell is left. The walk overwrites the algoFlag and
 * algoDirection scratch fields on Cell.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class WaitingLineWorker {

    Cell currentCell;
    private Building parentBuilding;
    private ObjectsLayer objectsLayer;
    int rotation;


    public WaitingLineWorker() {
        rotation = 1;
    }


    /**
     * A cell is allowed only if it is active, has not yet been visited in this build, and holds no
     * building.
     */
    private boolean canPropagateToCell(Cell cell) {
        if (!cell.active) return false;
        if (cell.algoFlag) return false;
        if (cell.hasBuilding()) return false;
        return true;
    }


    /**
     * Tries at most four directions. It starts from the current cell's stored algoDirection and
     * turns by -rotation after each blocked neighbour. It returns null when all four are blocked.
     */
    private Direction getPropagationDirection() {
        Direction algoDirection = currentCell.algoDirection;
        for (int i = 0; i < 4; i++) {
            Cell adjacentCell = currentCell.getAdjacentCell(algoDirection);
            if (canPropagateToCell(adjacentCell)) {
                return algoDirection;
            } else {
                algoDirection = DirectionWorker.rotate(algoDirection, -rotation);
            }
        }

        return null;
    }


    /**
     * The walk starts two steps from the conversion cell along the building's direction. The first
     * direction it tries is the building direction rotated by 2.
     */
    private void initCurrentCell() {
        currentCell = getConversionCell();
        currentCell = currentCell.getAdjacentCell(parentBuilding.direction);
        currentCell = currentCell.getAdjacentCell(parentBuilding.direction);
        currentCell.algoDirection = DirectionWorker.rotate(parentBuilding.direction, 2);
    }


    private void resetFlags() {
        Iterator<Cell> iterator = objectsLayer.cellField.activeCells.iterator();
        while (iterator.hasNext()) {
            iterator.next().algoFlag = false;
        }
    }


    /**
     * Refills waitingLine in place. When backing up, cells are not removed from the list, so
     * dead-end branches stay in the line and later cells are appended after them. Backed-up cells
     * keep their algoDirection, and flagged cells are never re-added.
     */
    void build(ArrayList<Cell> waitingLine, Building parentBuilding, int maxLength) {
        this.parentBuilding = parentBuilding;
        this.objectsLayer = parentBuilding.buildingsManager.objectsLayer;
        waitingLine.clear();
        resetFlags();

        initCurrentCell();
        waitingLine.add(currentCell);
        // Flagging the start cell keeps the walk from ever returning to it.
        currentCell.algoFlag = true;

        while (waitingLine.size() < maxLength) {
            Direction propagationDirection = getPropagationDirection();
            if (propagationDirection != null) {
                currentCell = currentCell.getAdjacentCell(propagationDirection);
                // With rotation 1 and step direction p, the next search from this cell tries p+1
                // first, then p, then p-1, then p-2. This makes the walk hug one side.
                currentCell.algoDirection = DirectionWorker.rotate(propagationDirection, rotation);
                waitingLine.add(currentCell);
                currentCell.algoFlag = true;
            } else {
                // dead end: step back along the line and try again from there
                int index = waitingLine.indexOf(currentCell);
                // Index 0 means the search has backed up to the start cell and it has no free
                // neighbour, so the line cannot grow any further.
                if (index == 0) break;
                currentCell = waitingLine.get(index - 1);
            }
        }
    }


    /**
     * Only BbConverter and BbIntelligenceService behaviours expose a conversion cell. For any
     * other behaviour this prints a message and returns null.
     */
    Cell getConversionCell() {
        AbstractBuildingBehavior behavior = parentBuilding.behavior;
        if (behavior instanceof BbConverter) {
            BbConverter bbConverter = (BbConverter) behavior;
            return bbConverter.conversionCell;
        }
        if (behavior instanceof BbIntelligenceService) {
            BbIntelligenceService bbIntelligenceService = (BbIntelligenceService) behavior;
            return bbIntelligenceService.conversionCell;
        }
        System.out.println("WaitingLineWorker.getConversionCell: problem");
        return null;
    }


    /**
     * The sign of rotation decides which way the walk turns. The default is 1.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
