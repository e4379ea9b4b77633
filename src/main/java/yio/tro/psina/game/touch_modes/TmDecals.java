/*
 * A touch mode in which every callback is empty, onClick reports false, camera movement is off and
 * the name key is null, so no touch changes the field or moves the camera.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.GameController;

public class TmDecals extends TouchMode{

    public TmDecals(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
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
