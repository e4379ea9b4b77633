/*
 * Touch mode that sends every unit of the human faction to walk to the tapped cell. onClick finds
 * the cell and, when there is one, sets each such unit's brain task to walk_to_target with that
 * cell, skipping units of other factions. touchedCurrently records whether a touch is being held.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;

public class TmGiveWalkCommand extends TouchMode{

    public boolean touchedCurrently;


    public TmGiveWalkCommand(GameController gameController) {
        super(gameController);
    }


    private void giveCommandToGoHere(Cell cell) {
        for (Unit unit : getObjectsLayer().unitsManager.units) {
            // Factions are compared by reference against the human faction held by the factions
            // worker.
            if (unit.faction != getObjectsLayer().factionsWorker.humanFaction) continue;
            unit.brainComponent.setTask(TaskType.walk_to_target, cell);
        }
    }


    @Override
    public String getNameKey() {
        return "TmGiveWalkCommand";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // Taps off the field give no order and return false.
        if (cell == null) return false;

        giveCommandToGoHere(cell);

        return true;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }
}
