/*
 * Base for per-type building logic: it holds the owning building and makes each subclass supply
 * death handling, per-frame updates, click handling and a string encoding of its state.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.fog.VisibilityState;

public abstract class AbstractBuildingBehavior {

    public Building building;

    public AbstractBuildingBehavior(Building building) {
        this.building = building;
    }


    public abstract void onDeath();


    public abstract void move();


    public abstract void onClick();


    public abstract String encode();


    /**
     * True only when the building's circle is inside the camera frame and at least one of its
     * occupied cells is currently visible through the fog.
     */
    public boolean isCurrentlyVisible() {
        if (!building.buildingsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(building.position)) {
            return false;
        }
        for (Cell cell : building.occupiedCells) {
            if (cell.visibility == VisibilityState.visible) {
                return true;
            }
        }
        return false;
    }
}
