/*
 * Each move() shifts the slider by the speed and clamps it to the limits widened by the soft
 * offset. While touched, it then keeps the speed for later; otherwise it applies friction and
 * pulls the slider back inside the limits. Touch events switch between the two modes: onTouchDown
 * clears both speeds, drags feed setSpeed or relocate, and onTouchUp restores the last speed so
 * the slider keeps moving after release. Slider, limits, friction and offset are all zero until
 * they are set.
 */
package yio.tro.psina.stuff.scroll_engine;

/**
 * 1D kinetic scrolling. The slider is the visible window and moves inside the limits. While
 * touched it may overshoot the limits by the soft limit offset; once released it keeps its last
 * speed, slows down by friction and springs back into the limits.
 */
public class ScrollEngineYio {

    SegmentYio slider;
    SegmentYio limits;
    double speed;
    double lastSpeed;
    /**
     * The share of the speed lost on each untouched move: 0.1 keeps 90%, 0 never slows the slider,
     * and 1 stops it at once.
     */
    double friction;
    double softLimitOffset;
    boolean touched;


    public ScrollEngineYio() {
        slider = new SegmentYio();
        limits = new SegmentYio();
        speed = 0;
        lastSpeed = 0;
        friction = 0;
        softLimitOffset = 0;
        touched = false;
    }


    public void move() {
        slider.relocate(speed);
        applySoftLimits();

        if (touched) {
            // While held, the slider moves only when dragged, so the speed is used up at once and
            // kept for the release.
            lastSpeed = speed;
            speed = 0;
            return;
        }

        // Example: with friction 0.1, speed 10 becomes 9 and then 8.1.
        speed *= 1 - friction;
        pullBackIntoLimits();
    }


    private void applySoftLimits() {
        double maxB = limits.b + softLimitOffset;
        if (slider.b > maxB) slider.relocate(maxB - slider.b);
        // Checked last, so the start wins when the limits are shorter than the slider.
        double minA = limits.a - softLimitOffset;
        if (slider.a < minA) slider.relocate(minA - slider.a);
    }


    /**
     * Closes a fifth of the overshoot per call. When the limits are shorter than the slider, the
     * slider goes to the start of the limits.
     */
    private void pullBackIntoLimits() {
        double delta = 0;
        if (slider.a < limits.a || limits.getLength() < slider.getLength()) {
            delta = limits.a - slider.a;
        } else if (slider.b > limits.b) {
            delta = limits.b - slider.b;
        }
        if (delta == 0) return;

        // Clearing the speed keeps the remaining motion from working against the pull back.
        speed = 0;
        // Example: a slider whose start is 10 below limits.a moves up 2, then 1.6, then 1.28,
        // nearing the limit step by step.
        slider.relocate(0.2 * delta);
    }


    public void onTouchDown() {
        touched = true;
        speed = 0;
        lastSpeed = 0;
    }


    /**
     * The speed of the last drag keeps the slider moving after the release.
     */
    public void onTouchUp() {
        touched = false;
        speed = lastSpeed;
    }


    public void relocate(double delta) {
        // This bypasses the soft clamp; the clamp next applies in the following move().
        slider.relocate(delta);
    }


    public void resetToBottom() {
        speed = 0;
        // Aligns the slider's start with the start of the limits and keeps the slider's length.
        slider.relocate(limits.a - slider.a);
    }


    public void setSlider(double a, double b) {
        slider.set(a, b);
    }


    public void setLimits(double a, double b) {
        limits.set(a, b);
    }


    public void setSpeed(double speed) {
        this.speed = speed;
    }


    public void setFriction(double friction) {
        this.friction = friction;
    }


    public void setSoftLimitOffset(double softLimitOffset) {
        this.softLimitOffset = softLimitOffset;
    }


    public SegmentYio getSlider() {
        return slider;
    }


    public SegmentYio getLimits() {
        return limits;
    }
}
