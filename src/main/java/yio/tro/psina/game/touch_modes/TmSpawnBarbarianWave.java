/*
 * Touch mode that starts a barbarian wave at the tapped cell through the active barbarians worker,
 * passing 50 and the laser weapon type.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.WeaponType;

public class TmSpawnBarbarianWave extends TouchMode{

    public TmSpawnBarbarianWave(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmSpawnBarbarianWave";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell != null) {
            getObjectsLayer().barbariansManager.activeBarbariansWorker.spawnWave(cell, 50, WeaponType.laser);
        }

        // Returns true even when the tap is off the field, unlike the other modes, which return
        // false there.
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
