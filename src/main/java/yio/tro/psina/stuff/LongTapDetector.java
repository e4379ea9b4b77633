/*
 * Tracks one touch. onTouchDown records where and when it began, and onTouchDrag and onTouchUp can
 * cancel it. move has to be called repeatedly, since only move checks the clock, and it fires the
 * callback once the delay has passed. Subclasses supply onLongTapDetected.
 */
package yio.tro.psina.stuff;

/**
 * Fires onLongTapDetected() once when a touch is held long enough without moving away.
 */
public abstract class LongTapDetector {

    public static final long LONG_TAP_DELAY = 500; // milliseconds
    PointYio touchDownPoint;
    long touchDownTime;
    /**
     * True from touch down until the callback fires, a drag goes too far, or the touch is
     * released.
     */
    boolean waiting;


    public LongTapDetector() {
        touchDownPoint = new PointYio();
        waiting = false;
    }


    public abstract void onLongTapDetected();


    public void move() {
        if (!waiting) return;
        if (System.currentTimeMillis() - touchDownTime < LONG_TAP_DELAY) return;
        // Cleared before the callback, so it fires only once per touch even while move keeps
        // running.
        waiting = false;
        onLongTapDetected();
    }


    public void onTouchDown(PointYio touchPoint) {
        touchDownPoint.setBy(touchPoint);
        touchDownTime = System.currentTimeMillis();
        waiting = true;
    }


    /**
     * A drag further than 2% of the screen width from the touch down point cancels the long tap.
     */
    public void onTouchDrag(PointYio touchPoint) {
        if (!waiting) return;
        // The threshold scales with the screen width, e.g. 21.6 px on a screen 1080 px wide. It
        // needs setSizes to have run.
        if (touchDownPoint.distanceTo(touchPoint) < 0.02f * GraphicsYio.width) return;
        waiting = false;
    }


    public void onTouchUp(PointYio touchPoint) {
        waiting = false;
    }
}
