/*
 * Base of a unit's tasks: each subclass supplies apply, which the owning brain calls until
 * completed is set, while onBegin, onEnd and onDeath do nothing unless overridden. The target cell
 * starts null and is set from outside before onBegin runs.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;

public abstract class AbstractTask {

    Unit unit;
    Cell targetCell;
    boolean completed;


    public AbstractTask(Unit unit) {
        this.unit = unit;
        targetCell = null;
    }


    public abstract void apply();


    protected ObjectsLayer getObjectsLayer() {
        return unit.unitsManager.objectsLayer;
    }


    protected boolean isUnitInTravel() {
        return unit.walkingComponent.isInTravel();
    }


    public void markAsCompleted() {
        completed = true;
    }


    public void onBegin() {

    }


    public void onDeath() {

    }


    public void onEnd() {

    }


    public void setTargetCell(Cell targetCell) {
        this.targetCell = targetCell;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

}
