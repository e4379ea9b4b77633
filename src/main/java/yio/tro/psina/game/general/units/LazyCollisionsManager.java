/*
 * On each run of repeatApply, finds a cell holding two or more units that are not travelling. It
 * then searches outward for the nearest reachable cell with no standing unit and sends one of the
 * standing units there. The search uses WaveWorker, which works through algoValue, and at most one
 * collision is handled per run.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.stuff.RepeatYio;

public class LazyCollisionsManager {

    ObjectsLayer objectsLayer;
    RepeatYio<LazyCollisionsManager> repeatApply;
    WaveWorker waveNearby;
    ArrayList<Cell> tempList;
    int wRadius;


    public LazyCollisionsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        tempList = new ArrayList<>();
        initRepeats();
        initWaves();
    }


    private void apply() {
        Cell cellWithCollision = findCollision();
        if (cellWithCollision == null) return;

        // now we need to send someone to go away

        Cell cellToGoTo = findCellToWalkAway(cellWithCollision);
        if (cellToGoTo == null) return;

        // getIdler cannot come back empty here, because the collision cell was chosen for having
        // at least two units not in travel.
        Unit idler = getIdler(cellWithCollision);
        idler.goTo(cellToGoTo);
    }


    private Cell findCellToWalkAway(Cell cell) {
        // Radii 3 to 7 are tried in increasing order and the first one that yields a cell wins, so
        // the unit moves as short a distance as the search allows.
        for (int r = 3; r < 8; r++) {
            Cell candidate = findCellToWalkAway(cell, r);
            if (candidate == null) continue;
            return candidate;
        }

        return null;
    }


    private Cell findCellToWalkAway(Cell cell, int r) {
        // algoValue is zeroed on every active cell first because the wave reads it. The colliding
        // cell itself is then removed from the results.
        resetValues();
        wRadius = r;
        waveNearby.apply(cell, tempList);
        tempList.remove(cell);

        return findClosestGoodCell(tempList, cell);
    }


    private Cell findClosestGoodCell(ArrayList<Cell> currentCells, Cell target) {
        Cell closestCell = null;
        double closestDistance = 0;

        for (Cell cell : currentCells) {
            if (!isCellGoodForWalkAway(cell)) continue;

            double d = cell.position.center.distanceTo(target.position.center);

            // The strict comparison keeps the first of several equally distant cells. The result
            // is null when no cell qualifies.
            if (closestCell != null && d >= closestDistance) continue;

            closestCell = cell;
            closestDistance = d;
        }

        return closestCell;
    }


    private Cell findCollision() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        for (Unit unit : units) {
            if (!isCollision(unit.cell)) continue;

            return unit.cell;
        }
        return null;
    }


    // search for unit inside this cell which can walk away
    private Unit getIdler(Cell cell) {
        for (Unit unit : cell.localUnits) {
            if (unit.walkingComponent.isInTravel()) continue;

            return unit;
        }
        return null;
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<LazyCollisionsManager>(this, 15) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    private void initWaves() {
        waveNearby = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell lastCell) {
                if (!currentCell.active) return false;

                // Moving into a different building, or out of one, needs the buildings manager's
                // permission.
                if (currentCell.building != lastCell.building) {
                    if (!objectsLayer.buildingsManager.isEntryAllowed(currentCell, lastCell)) {
                        return false;
                    }
                }

                return currentCell.algoValue > 0;
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell lastCell) {
                super.onCellReached(currentCell, lastCell);
                // The start cell gets the full radius, and each later cell gets one less than the
                // cell it came from, so the values count down with each step from the start.
                if (lastCell == null) {
                    currentCell.algoValue = wRadius;
                } else {
                    currentCell.algoValue = lastCell.algoValue - 1;
                }
            }
        };
    }


    private boolean isCollision(Cell cell) {
        ArrayList<Unit> units = cell.localUnits;
        if (units.size() < 2) return false;

        int n = 0;
        for (Unit unit : units) {
            if (unit.walkingComponent.isInTravel()) continue;
            n++;
        }
        return n >= 2;
    }


    private void resetValues() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoValue = 0;
        }
    }


    /**
     * Units in travel do not count, so a cell that units are only passing through still qualifies.
     */
    boolean isCellGoodForWalkAway(Cell cell) {
        if (!cell.active) return false;
        return getIdler(cell) == null;
    }


    public void move() {
        repeatApply.move();
    }

}
