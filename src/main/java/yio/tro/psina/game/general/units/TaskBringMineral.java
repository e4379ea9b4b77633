/*
 * Fetches an unowned mineral and carries it to the task's target cell, completing after the drop.
 * While empty-handed it floods outward from the unit's cell through active cells and takes the
 * first unowned mineral on the first reached cell that holds one. While carrying, it walks to the
 * target and drops the mineral once it stands on or next to that cell.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.minerals.Mineral;

public class TaskBringMineral extends AbstractTask{

    WaveWorker waveWorker;
    Mineral targetMineral;

    public TaskBringMineral(Unit unit) {
        super(unit);
        initWave();
    }


    private Mineral findMineralToPickUp() {
        targetMineral = null;
        waveWorker.apply(unit.cell);
        return targetMineral;
    }


    private void initWave() {
        waveWorker = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell, Cell from) {
                if (!cell.active) return false;
                // Once a mineral is found the wave stops expanding.
                if (targetMineral != null) return false;

                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell from) {
                // Minerals already at the destination are not picked up again.
                if (cell == targetCell) return;

                for (Mineral mineral : cell.localMinerals) {
                    if (mineral.isOwned()) continue;
                    targetMineral = mineral;
                    break;
                }
            }
        };
    }


    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;
        for (Cell adjCell : unit.cell.adjacentCells) {
            if (adjCell == cell) return true;
        }
        return false;
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;
        if (unit.hasMineral()) {
            if (isUnitNearCell(targetCell)) {
                unit.dropTo(targetCell);
                markAsCompleted();
            } else {
                unit.goTo(targetCell);
            }
        } else {
            Mineral mineral = findMineralToPickUp();
            // With no free mineral the task stays pending and searches again on the next apply.
            if (mineral == null) return;
            if (isUnitNearCell(mineral.currentCell)) {
                unit.pickUp(mineral);
            } else {
                unit.goTo(mineral.currentCell);
            }
        }
    }
}
