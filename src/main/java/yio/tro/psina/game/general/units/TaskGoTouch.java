/*
 * Task that walks a unit up to a construction plan and marks the plan as touched. `onBegin` finds
 * the unit's faction plan at the given `targetCell`, then swaps `targetCell` for a random cell of
 * that plan. `apply` is called repeatedly. While the unit travels it waits; if the unit is not
 * beside the plan, it sends the unit to the closest suitable free cell around the plan. Once the
 * unit is adjacent, it flags the plan and completes. `tempList` is scratch storage rebuilt on each
 * dispatch.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.stuff.PointYio;

public class TaskGoTouch extends AbstractTask{

    public ConstructionPlan targetPlan;
    /**
     * Candidate approach cells, refilled by `updateTempListByTargetPlan` and then filtered before
     * each dispatch.
     */
    ArrayList<Cell> tempList;


    public TaskGoTouch(Unit unit) {
        super(unit);
        tempList = new ArrayList<>();
    }


    @Override
    public void onBegin() {
        // `targetCell` must already point into the plan, since it is the lookup key here.
        targetPlan = getObjectsLayer().constructionPlansManager.getPlan(targetCell, unit.faction);
        Cell[] occupiedCells = targetPlan.occupiedCells;
        // `nextInt(0)` throws, so the plan needs at least one occupied cell.
        int randIndex = YioGdxGame.random.nextInt(occupiedCells.length);
        targetCell = occupiedCells[randIndex];
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (!isUnitNearPlan(targetPlan)) {
            sendUnitToTargetPlan();
            return;
        }

        if (targetPlan != null) {
            targetPlan.setTouchedByUnit(true);
        }
        markAsCompleted();
    }


    private void sendUnitToTargetPlan() {
        updateTempListByTargetPlan();
        removeDeadEndCellsFromTempList();
        // When every candidate was filtered out, the random plan cell from `onBegin` serves as the
        // fallback destination.
        if (tempList.size() == 0) {
            unit.goTo(targetCell);
            return;
        }
        Cell closestCell = findClosestCell(tempList, unit.viewPosition.center);
        unit.goTo(closestCell);
    }


    private void removeDeadEndCellsFromTempList() {
        for (int i = tempList.size() - 1; i >= 0; i--) {
            Cell cell = tempList.get(i);
            int count = countActiveNeighbours(cell);
            // Cells with fewer than three active neighbours count as dead ends; a cell with
            // exactly two active neighbours is dropped. The list is walked backwards so removal
            // does not skip entries.
            if (count < 3) {
                tempList.remove(cell);
            }
        }
    }


    private int countActiveNeighbours(Cell cell) {
        int count = 0;
        for (Cell neighbour : cell.adjacentCells) {
            if (neighbour.active) {
                count++;
            }
        }
        return count;
    }


    private Cell findClosestCell(ArrayList<Cell> availableCells, PointYio point) {
        Cell resultCell = null;
        // The initial 0 is never compared, because the first cell is taken through the `resultCell
        // == null` check. Ties keep the earlier cell, and an empty list yields null.
        float minDistance = 0;

        for (Cell cell : availableCells) {
            float d = cell.position.center.distanceTo(point);
            if (resultCell == null || d < minDistance) {
                minDistance = d;
                resultCell = cell;
            }
        }

        return resultCell;
    }


    /**
     * Collects active, building-free, non-plan neighbours of all plan cells, each at most once,
     * skipping null border neighbours.
     */
    private void updateTempListByTargetPlan() {
        tempList.clear();
        for (Cell occupiedCell : targetPlan.occupiedCells) {
            for (Cell neighbour : occupiedCell.adjacentCells) {
                if (neighbour == null) continue;

                if (!neighbour.active) continue;
                if (neighbour.hasBuilding()) continue;
                if (targetPlan.contains(neighbour)) continue;
                if (tempList.contains(neighbour)) continue;

                tempList.add(neighbour);
            }
        }
    }


    private boolean isUnitNearPlan(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            if (isUnitNearCell(cell)) return true;
        }

        return false;
    }


    private boolean isUnitNearCell(Cell cell) {
        // Standing on a plan cell counts as near even if it has a building; a cell with a building
        // counts only when the unit is on it, never through adjacency.
        if (unit.cell == cell) return true;
        if (cell.hasBuilding()) return false;

        for (Cell neighbour : unit.cell.adjacentCells) {
            if (neighbour == cell) return true;
        }

        return false;
    }


    @Override
    public void onEnd() {

    }
}
