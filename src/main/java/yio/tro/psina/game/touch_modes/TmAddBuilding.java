/*
 * Places a prison building for the faction held by barbariansManager when a cell is clicked. The
 * building has size 2 and faces up. The anchor point is offset from the clicked cell's center. All
 * other touch callbacks do nothing, and the camera can still move while this mode is active.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class TmAddBuilding extends TouchMode{


    public TmAddBuilding(GameController gameController) {
        super(gameController);
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // A click that lands on no cell returns false, so nothing is added and the click counts as
        // unhandled.
        if (cell == null) return false;

        // A new point is used so that the cell's own center stays unchanged. Adding the radius on
        // both axes moves the anchor from the center to a corner. For example, center (10, 10)
        // with radius 5 gives (15, 15).
        PointYio point = new PointYio();
        point.setBy(cell.position.center);
        point.x += cell.position.radius;
        point.y += cell.position.radius;
        getObjectsLayer().buildingsManager.addBuilding(
                point,
                2,
                BuildingType.prison,
                Direction.up,
                getObjectsLayer().barbariansManager.faction
        );

        return true;
    }


    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchDrag() {

    }

    @Override
    public void onModeBegin() {

    }

    @Override
    public void onModeEnd() {

    }

    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }

    @Override
    public void move() {

    }

    @Override
    public String getNameKey() {
        return "TmAddBuilding";
    }
}
