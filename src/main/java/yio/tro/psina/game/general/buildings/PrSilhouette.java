/*
 * A figure inside a prison. Like CbFish, it circles the building center at distance with speed,
 * and it also turns its own facing through da, which advances by angleSpeed each move.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.CircleYio;

public class PrSilhouette {

    Building building;
    public CircleYio position;
    double angle, distance, speed, angleSpeed, da;
    public int viewIndex;

    public PrSilhouette(Building building) {
        this.building = building;
        position = new CircleYio();
        distance = 0;
        speed = 0;
        da = Yio.getRandomAngle();
        // Picks one of three looks (0 to 2) at random, and da above starts at a random angle.
        viewIndex = YioGdxGame.random.nextInt(3);
    }


    private void applySpeed() {
        angle += speed;
        da += angleSpeed;
    }


    private void updatePosition() {
        position.center.setBy(building.position.center);
        position.center.relocateRadial(distance, angle);
        position.angle = angle + da;
    }


    void move() {
        applySpeed();
        updatePosition();
    }
}
