/*
 * A mutable float rectangle with in-place resizing and tests against points, rectangles and
 * circles. It starts at zero size. The edges count as inside in every test, so shapes that only
 * touch still intersect.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.stuff.object_pool.ReusableYio;

/**
 * (x, y) is the bottom-left corner.
 */
public class RectangleYio implements ReusableYio {

    public float x;
    public float y;
    public float width;
    public float height;


    public RectangleYio() {
        reset();
    }


    @Override
    public void reset() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    public void set(double x, double y, double width, double height) {
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) width;
        this.height = (float) height;
    }


    public void setBy(RectangleYio rectangleYio) {
        set(rectangleYio.x, rectangleYio.y, rectangleYio.width, rectangleYio.height);
    }


    /**
     * The square that encloses the circle.
     */
    public void setBy(CircleYio circleYio) {
        set(
                circleYio.center.x - circleYio.radius,
                circleYio.center.y - circleYio.radius,
                2 * circleYio.radius,
                2 * circleYio.radius
        );
    }


    /**
     * Moves every side outward by delta; a negative delta shrinks the rectangle.
     */
    public void increase(double delta) {
        // Delta 1 on (0, 0, 10, 10) gives (-1, -1, 12, 12).
        x -= delta;
        y -= delta;
        width += 2 * delta;
        height += 2 * delta;
    }


    /**
     * Moves only the given side outward by delta.
     */
    public void increase(double delta, Direction side) {
        // Up and right only grow the size. Down and left also move y or x, so the opposite edge
        // stays where it was.
        switch (side) {
            case up:
                height += delta;
                break;
            case right:
                width += delta;
                break;
            case down:
                y -= delta;
                height += delta;
                break;
            case left:
                x -= delta;
                width += delta;
                break;
        }
    }


    public boolean isPointInside(PointYio pointYio) {
        return isPointInside(pointYio, 0);
    }


    /**
     * Tests against the rectangle enlarged by offset on every side.
     */
    public boolean isPointInside(PointYio pointYio, double offset) {
        // A negative offset shrinks the tested area.
        if (pointYio.x < x - offset) return false;
        if (pointYio.x > x + width + offset) return false;
        if (pointYio.y < y - offset) return false;
        if (pointYio.y > y + height + offset) return false;
        return true;
    }


    public boolean intersects(RectangleYio rectangleYio) {
        // Each check rules out separation on one side. Equal coordinates still count as overlap,
        // so rectangles that share an edge intersect.
        if (rectangleYio.x > x + width) return false;
        if (rectangleYio.x + rectangleYio.width < x) return false;
        if (rectangleYio.y > y + height) return false;
        if (rectangleYio.y + rectangleYio.height < y) return false;
        return true;
    }


    public boolean intersects(CircleYio circleYio) {
        // True when the circle's centre lies within radius of the nearest point of the rectangle;
        // a centre inside the rectangle gives distance 0.
        return distanceTo(circleYio.center) <= circleYio.radius;
    }


    /**
     * Distance from the point to the nearest point of the rectangle, 0 inside.
     */
    public double distanceTo(PointYio pointYio) {
        // dx is how far the point lies left or right of the rectangle, and 0 when it is between
        // the sides. For (0, 0, 10, 10) and the point (13, 14): dx = 3, dy = 4, distance 5.
        double dx = Math.max(0, Math.max(x - pointYio.x, pointYio.x - (x + width)));
        double dy = Math.max(0, Math.max(y - pointYio.y, pointYio.y - (y + height)));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
