/*
 * Walks a mimic unit to the entry cell of the building on its target cell and turns it back into a
 * mineral once the unit stands inside that building or the building is gone. onBegin captures the
 * building and starts the trip; apply then re-issues the walk after each trip until askToTurn
 * clears active.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;

public class TaskBeMimic extends AbstractTask{

    Building targetStorage;
    boolean active;

    public TaskBeMimic(Unit unit) {
        super(unit);
    }


    private void goToTargetStorage() {
        if (targetStorage == null) return;
        Cell entryCell = targetStorage.door.entryCell;
        if (entryCell == null) return;
        unit.goTo(entryCell);
    }


    private void updateTargetStorage() {
        targetStorage = targetCell.building;
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;
        if (!active) return;
        if (targetStorage == null || !targetStorage.isAlive()) {
            askToTurn();
            return;
        }
        if (targetStorage.contains(unit.cell)) {
            askToTurn();
            return;
        }

        goToTargetStorage();
    }


    void askToTurn() {
        // Clearing active first keeps later apply calls from turning the unit again.
        active = false;
        getObjectsLayer().mimicsManager.turnBackIntoMineral(unit);
    }


    @Override
    public void onBegin() {
        updateTargetStorage();
        goToTargetStorage();
        active = true;
    }
}
