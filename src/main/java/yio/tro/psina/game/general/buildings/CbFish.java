/*
 * A point that circles its building: each move adds speed to the angle, then places the center at
 * distance along that angle from the building's current center.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.stuff.CircleYio;

public class CbFish {

    Building building;
    public CircleYio position;
    double angle;
    double distance;
    double speed;


    public CbFish(Building building) {
        this.building = building;
        position = new CircleYio();
        distance = 0;
        speed = 0;
    }


    private void applySpeed() {
        angle += speed;
    }


    private void updatePosition() {
        position.center.setBy(building.position.center);
        position.center.relocateRadial(distance, angle);
    }


    void move() {
        applySpeed();
        updatePosition();
    }
}
