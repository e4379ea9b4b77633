/*
 * The owner forwards touch down, drag and up, and the detector tracks the farthest distance from
 * the start point. After touch up, isClicked gives the result until the next touch down or reset.
 */
package yio.tro.psina.menu;

import yio.tro.psina.Yio;
import yio.tro.psina.stuff.PointYio;

/**
 * Tells a click from a drag: a touch counts as a click when it never went farther than a small
 * distance from the point where it started.
 */
public class ClickDetector {

    PointYio touchDownPoint;
    /**
     * Farthest distance from touchDownPoint during the current touch, so a finger that strays and
     * returns still counts as moved.
     */
    float maxDistance;
    boolean touched;
    boolean clicked;


    public ClickDetector() {
        touchDownPoint = new PointYio();
        maxDistance = 0;
        touched = false;
        clicked = false;
    }


    private float getClickDistance() {
        // 4% of the UI frame width, e.g. 32 pixels on an 800 pixels wide frame.
        return 0.04f * Yio.uiFrame.width;
    }


    private void updateMaxDistance(PointYio touchPoint) {
        float distance = touchDownPoint.distanceTo(touchPoint);
        if (distance > maxDistance) {
            maxDistance = distance;
        }
    }


    public void onTouchDown(PointYio touchPoint) {
        touchDownPoint.setBy(touchPoint);
        maxDistance = 0;
        touched = true;
        clicked = false;
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (!touched) return;
        // Drags with no touch down before them are ignored.
        updateMaxDistance(touchPoint);
    }


    public void onTouchUp(PointYio touchPoint) {
        // A touch up without a touch down (e.g. the touch began before the owner appeared) is
        // never a click.
        if (!touched) {
            clicked = false;
            return;
        }
        updateMaxDistance(touchPoint);
        touched = false;
        // Uses the farthest point, not the last one: straying 40 pixels and returning, on an 800
        // pixel wide frame, gives 40, which is not below 32, so no click.
        clicked = maxDistance < getClickDistance();
    }


    public void reset() {
        touched = false;
        clicked = false;
        maxDistance = 0;
    }


    public boolean isClicked() {
        return clicked;
    }
}
