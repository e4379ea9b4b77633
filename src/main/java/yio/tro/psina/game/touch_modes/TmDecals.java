package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;

/**
 * Debug touch mode: each click splashes blood at the touch.
 */
public class TmDecals extends TouchMode{

    public TmDecals(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmDecals";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;
        float radius = 0.5f * getObjectsLayer().cellField.cellSize;
        getObjectsLayer().decalsManager.addBloodSplatter(gameController.currentTouchConverted, radius, getObjectsLayer().factionsWorker.humanFaction);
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

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }
}
