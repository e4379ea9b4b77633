/*
 * A mutable float pair used as a point or a vector. The setters and arithmetic change this object
 * in place, and the measuring methods return a value. It implements ReusableYio but never reports
 * itself ready to be removed.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.stuff.object_pool.ReusableYio;

/**
 * A point or a 2D vector. Angles are radians, counterclockwise from the x axis.
 */
public class PointYio implements ReusableYio {

    public float x;
    public float y;


    public PointYio() {
        reset();
    }


    @Override
    public void reset() {
        x = 0;
        y = 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    public void set(double x, double y) {
        this.x = (float) x;
        this.y = (float) y;
    }


    public void setBy(PointYio pointYio) {
        x = pointYio.x;
        y = pointYio.y;
    }


    public void add(PointYio pointYio) {
        x += pointYio.x;
        y += pointYio.y;
    }


    public void subtract(PointYio pointYio) {
        x -= pointYio.x;
        y -= pointYio.y;
    }


    public void multiply(double value) {
        // The compound assignment narrows the double product back to float.
        x *= value;
        y *= value;
    }


    public void relocateRadial(double distance, double angle) {
        // Moves the point by distance along the angle: distance 2 at π/2 adds 2 to y.
        x += distance * Math.cos(angle);
        y += distance * Math.sin(angle);
    }


    public float distanceTo(PointYio pointYio) {
        float dx = pointYio.x - x;
        float dy = pointYio.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * No square root: the larger of the two axis distances, only good for comparing with a
     * threshold.
     */
    public float fastDistanceTo(PointYio pointYio) {
        // From (0, 0) to (3, 4) this gives 4, where distanceTo gives 5.
        return Math.max(Math.abs(pointYio.x - x), Math.abs(pointYio.y - y));
    }


    /**
     * In [0, 2π), counter-clockwise from +x: GravityManager maps it onto sectors counted from 0.
     */
    public double angleTo(PointYio pointYio) {
        double angle = Math.atan2(pointYio.y - y, pointYio.x - x);
        // atan2 returns values in (-π, π]; adding 2π to the negative ones maps -π/2, for example,
        // to 3π/2.
        if (angle < 0) angle += 2 * Math.PI;
        return angle;
    }


    /**
     * Length of this point taken as a vector.
     */
    public double getDistance() {
        return Math.sqrt(x * x + y * y);
    }


    /**
     * Direction of this point taken as a vector.
     */
    public float getAngle() {
        // Unlike angleTo, this is not shifted, so it stays in (-π, π].
        return (float) Math.atan2(y, x);
    }


    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
