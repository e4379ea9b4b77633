/*
 * Drives a unit that fetches one mineral from its target cell and carries it to a randomly chosen
 * cell of a building. onBegin picks the mineral at random from the target cell, and setBuilding
 * picks the drop cell. apply is then called repeatedly: it does nothing while the unit travels,
 * and otherwise advances one step by picking up when adjacent, walking, or dropping and
 * completing.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.minerals.Mineral;

public class TaskBringToStorage extends AbstractTask{


    Mineral targetMineral; // to bring to this buildings
    Building building; // move mineral here
    Cell dropCell;


    public TaskBringToStorage(Unit unit) {
        super(unit);
    }


    /**
     * True when the unit stands on the cell or on one of its adjacent cells, so a pick-up can
     * happen from a neighbouring cell.
     */
    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;
        for (Cell adjacentCell : unit.cell.adjacentCells) {
            if (adjacentCell == cell) return true;
        }
        return false;
    }


    private void updateTargetMineral() {
        // nextInt throws on a bound of zero, so the target cell must hold at least one mineral
        // when this runs.
        ArrayList<Mineral> localMinerals = targetCell.localMinerals;
        targetMineral = localMinerals.get(
                YioGdxGame.random.nextInt(localMinerals.size())
        );
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (!targetMineral.alive) {
            cancel();
            return;
        }

        // An owned mineral is accepted only once this unit is carrying one; before that the task
        // ends.
        if (targetMineral.isOwned() && !unit.hasMineral()) {
            cancel();
            return;
        }

        if (unit.hasMineral()) {
            if (unit.cell == dropCell) {
                unit.dropTo(dropCell);
                markAsCompleted();
            } else {
                unit.goTo(dropCell);
            }
            return;
        }

        if (targetMineral.currentCell == null) {
            cancel();
            return;
        }

        if (isUnitNearCell(targetMineral.currentCell)) {
            unit.pickUp(targetMineral);
        } else {
            unit.goTo(targetMineral.currentCell);
        }
    }


    void cancel() {
        markAsCompleted();
    }


    @Override
    public void onBegin() {
        System.out.println("TaskBringToStorage.onBegin: this task should not be used anymore");



        updateTargetMineral();
        building = null;
    }


    public void setBuilding(Building building) {
        this.building = building;

        // Picked once per call from the building's occupied cells. This is the only place dropCell
        // is assigned, so it must run before the unit carries a mineral.
        dropCell = building.occupiedCells[
                YioGdxGame.random.nextInt(building.occupiedCells.length)
                ];
    }
}
