/*
 * Touch mode that adds a green house facing up at a point next to the tapped cell. onClick moves
 * from the cell center by one radius along each axis toward the touch, which gives one of the four
 * corners of the square around the cell circle. It then passes that point to addBuilding. Taps off
 * the field do nothing and return false.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class TmPlaceBuildingsManually extends TouchMode{

    public TmPlaceBuildingsManually(GameController gameController) {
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
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;

        CircleYio cellCircle = cell.position;
        PointYio position = new PointYio();
        // Example: with the center at (100, 100), a radius of 10 and a touch at (104, 95), x
        // becomes 110 and y becomes 90. A touch exactly level with the center goes to the minus
        // side.
        if (gameController.currentTouchConverted.x > cellCircle.center.x) {
            position.x = cellCircle.center.x + cellCircle.radius;
        } else {
            position.x = cellCircle.center.x - cellCircle.radius;
        }
        if (gameController.currentTouchConverted.y > cellCircle.center.y) {
            position.y = cellCircle.center.y + cellCircle.radius;
        } else {
            position.y = cellCircle.center.y - cellCircle.radius;
        }

        // The type, direction and faction are fixed here rather than read from any scene.
        getObjectsLayer().buildingsManager.addBuilding(position, 2, BuildingType.house, Direction.up, Faction.green);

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
