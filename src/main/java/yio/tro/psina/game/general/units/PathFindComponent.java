/*
 * Turns a target cell into waypoints in the walking component's pool. apply handles the quick
 * cases first (already on the cell, or the target is adjacent). Otherwise it floods from the
 * unit's cell with a worker that stores each reached cell's predecessor in algoCell. The chain is
 * then walked back from the target, reduced to the cells where the direction changes, and each
 * kept cell becomes a point jittered within a quarter of its radius. An unreachable target leaves
 * the pool as it was.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class PathFindComponent {

    Unit unit;
    private Cell unitCell;
    private CellField cellField;
    Cell targetCell;
    ArrayList<Cell> gatheredCells;
    ArrayList<Cell> filteredCells;
    PathFindWorker pathFindWorker;
    ArrayList<Cell> tempList;


    public PathFindComponent(Unit unit) {
        this.unit = unit;
        targetCell = null;
        gatheredCells = new ArrayList<>();
        filteredCells = new ArrayList<>();
        tempList = new ArrayList<>();
        initWaves();
    }


    /**
     * The first corner is dropped when the heading from the unit to it is within 0.1 rad of the
     * next segment's heading. Walking on to the second cell is then a straight continuation.
     */
    private void checkToRemoveFirstFilteredCell() {
        if (filteredCells.size() < 2) return;
        Cell cell1 = filteredCells.get(0);
        Cell cell2 = filteredCells.get(1);
        double angle1 = unit.position.center.angleTo(cell1.position.center);
        double angle2 = cell1.position.center.angleTo(cell2.position.center);
        if (Yio.distanceBetweenAngles(angle1, angle2) > 0.1) return;
        filteredCells.remove(0);
    }


    /**
     * Follows predecessors back from the target, inserting at the front so the list runs from the
     * unit outward to the target. unitCell itself is not included, and the loop runs at least
     * once.
     */
    private void doGatherCells() {
        gatheredCells.clear();
        Cell cell = targetCell;
        do {
            gatheredCells.add(0, cell);
            cell = cell.algoCell;
        } while (cell != unitCell);
    }


    private CellField getCellField() {
        return unit.unitsManager.objectsLayer.cellField;
    }


    private ObjectPoolYio<PointYio> getPoolWayPoints() {
        return unit.walkingComponent.poolWayPoints;
    }


    /**
     * A cell must be active. A step between cells of different buildings, or between a building
     * and open ground, needs the buildings manager's permission.
     */
    private void initWaves() {
        pathFindWorker = new PathFindWorker(getCellField()) {
            @Override
            protected boolean condition(Cell cellA, Cell cellB) {
                if (!cellA.active) return false;
                if (cellA.building != cellB.building) {
                    return cellField.objectsLayer.buildingsManager.isEntryAllowed(cellA, cellB);
                }
                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell algoCell) {
                cell.algoCell = algoCell;
            }
        };
    }


    private void processFilteredCells() {
        checkToRemoveFirstFilteredCell();
        ObjectPoolYio<PointYio> poolWayPoints = getPoolWayPoints();
        poolWayPoints.clearExternalList();
        for (Cell cell : filteredCells) {
            PointYio point = poolWayPoints.getFreshObject();
            point.setBy(cell.position.center);
            point.relocateRadial(
                    0.25 * YioGdxGame.random.nextDouble() * cell.position.radius,
                    Yio.getRandomAngle()
            );
        }
    }


    /**
     * A cell is kept only where the heading to the next cell changes by more than 0.01 rad, and
     * the last cell is always kept. Example: cells in a straight eastward line give heading 0,
     * which differs from the initial π/8, so the first cell is kept, the middle ones are skipped
     * and the last is kept.
     */
    private void processGatheredCells() {
        filteredCells.clear();
        double newAngle, oldAngle;
        oldAngle = Math.PI / 8;
        for (int i = 0; i < gatheredCells.size(); i++) {
            Cell cellA = gatheredCells.get(i);
            if (i == gatheredCells.size() - 1) {
                filteredCells.add(cellA);
                break;
            }
            Cell cellB = gatheredCells.get(i + 1);
            newAngle = cellA.position.center.angleTo(cellB.position.center);
            if (Yio.distanceBetweenAngles(newAngle, oldAngle) > 0.01) {
                filteredCells.add(cellA);
            }
            oldAngle = newAngle;
        }
    }


    private void resetAlgoCells() {
        for (Cell cell : cellField.cells) {
            cell.algoCell = null;
        }
    }


    /**
     * The target is stored first because the quick checks read it. A null target prints a stack
     * trace and leaves the waypoints untouched.
     */
    void apply(Cell cell) {
        targetCell = cell;
        if (cell == null) {
            Yio.printStackTrace();
            return;
        }

        if (checkForCurrentCell()) return;

        cellField = getCellField();
        unitCell = cellField.getCellByPoint(unit.position.center);

        if (checkForAdjacentCells()) return;

        // While the unit carries a ball and its weapon is not holstered, no new path is searched.
        if (unit.walkingComponent.ball != null && !unit.weaponComponent.holsteredMode) return;
        // Every algoCell is cleared so that a predecessor left from an earlier search cannot make
        // an unreachable target look reached.
        resetAlgoCells();
        pathFindWorker.apply(unitCell, cell);
        if (cell.algoCell == null) return; // cannot reach
        doGatherCells();
        processGatheredCells();
        processFilteredCells();
    }


    /**
     * For a target next to the unit, with no building on either the unit's cell or the target, the
     * whole path is one waypoint at the target center. The neighbours come from unit.cell, while
     * the building test uses the cell found from the position.
     */
    boolean checkForAdjacentCells() {
        if (unitCell.hasBuilding()) return false;
        for (Cell adjacentCell : unit.cell.adjacentCells) {
            if (adjacentCell != targetCell) continue;
            if (adjacentCell.hasBuilding()) return false;
            getPoolWayPoints().clearExternalList();
            ((PointYio) getPoolWayPoints().getFreshObject()).setBy(adjacentCell.position.center);
            return true;
        }
        return false;
    }


    /**
     * Clearing the waypoints leaves the unit with nowhere to go. The test uses unit.cell rather
     * than a cell recomputed from the position.
     */
    boolean checkForCurrentCell() {
        if (targetCell != unit.cell) return false;
        getPoolWayPoints().clearExternalList();
        return true;
    }

}
