/*
 * Clicking a cell moves a gravitational field onto it and makes every ball follow that field; all
 * other input hooks do nothing and the camera stays movable.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;

public class TmTestGravity extends TouchMode{

    public TmTestGravity(GameController gameController) {
        super(gameController);
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // A touch outside the field is not consumed, so nothing changes.
        if (cell == null) return false;
        GravityManager gravityManager = getObjectsLayer().gravityManager;
        ArrayList<GravitationalField> fields = gravityManager.fields;
        // With no field yet, one is added at the cell; otherwise the first field is retargeted, so
        // repeated clicks reuse it instead of adding more.
        if (fields.size() == 0) {
            gravityManager.add(cell);
        } else {
            GravitationalField existingField = fields.get(0);
            existingField.targetCell = cell;
        }
        // The first field is read after either branch, then updated before the balls are pointed
        // at it.
        GravitationalField field = fields.get(0);
        gravityManager.update(field);

        // Update all balls
        ArrayList<Ball> balls = getObjectsLayer().ballsManager.balls;
        for (Ball ball : balls) {
            ball.setGravitationalField(field);
        }
        return true;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public String getNameKey() {
        return "TmTestGravity";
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


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {

    }
}
