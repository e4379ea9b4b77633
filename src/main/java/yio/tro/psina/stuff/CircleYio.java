/*
 * Mutable, poolable circle made of a center point, a float radius and an angle in a double. Its
 * setters each return this so calls can be chained. reset sets all three back to zero, and
 * isReadyToBeRemoved always returns false.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.stuff.object_pool.ReusableYio;

public class CircleYio implements ReusableYio {

    public PointYio center;
    public float radius;
    public double angle;


    /**
     * The center is created once here, and from then on set and reset change it in place rather
     * than replacing it.
     */
    public CircleYio() {
        center = new PointYio();
        reset();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        center.reset();
        radius = 0;
        angle = 0;
    }


    public CircleYio set(double x, double y, double radius) {
        center.set(x, y);
        setRadius(radius);
        return this;
    }


    public CircleYio setAngle(double angle) {
        this.angle = angle;
        return this;
    }


    /**
     * Copies the other circle's coordinates, radius and angle instead of its center object, so the
     * two circles stay independent.
     */
    public CircleYio setBy(CircleYio circleYio) {
        set(circleYio.center.x, circleYio.center.y, circleYio.radius);
        setAngle(circleYio.angle);
        return this;
    }


    /**
     * The radius is narrowed from double to float, so any precision beyond float is lost.
     */
    public CircleYio setRadius(double radius) {
        this.radius = (float) radius;
        return this;
    }


    @Override
    public String toString() {
        return "[CircleYio: " + center + ", radius=" + radius + "]";
    }
}
