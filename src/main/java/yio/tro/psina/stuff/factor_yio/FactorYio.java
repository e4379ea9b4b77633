/*
 * Drives a 0 to 1 animation value through transitions. appear or destroy records the current value
 * and progress as the start point and marks the factor as moving. Each move() then steps the
 * linear progress by the speed, scaled by the refresh-rate multiplier. updateValue maps the share
 * of the transition that is done through the easing curve onto the span from the start value to
 * the target. When the progress hits its bound, the value snaps to the target and moving is
 * cleared. setValue and setValues rebase the start point, so a running transition carries on from
 * the new value without jumping back.
 */
package yio.tro.psina.stuff.factor_yio;

import yio.tro.psina.RefreshRateDetector;

/**
 * The animation value. appear() moves it towards 1, destroy() towards 0. The progress moves
 * linearly with the speed (1 means one second at 60 frames), and the value follows it through the
 * easing of the movement type. The state reports the last command, not whether it still moves.
 */
public class FactorYio {

    /**
     * This is the eased output, so it can leave 0 to 1 while a rubber-band curve overshoots: past
     * 1 when appearing, below 0 when destroying.
     */
    float value;
    /**
     * move() clamps this linear position to 0 to 1, but setValues and forceProgressTo store
     * whatever number they are given.
     */
    float progress;
    double speed;
    MovementType movementType;
    boolean inAppearState;
    boolean inDestroyState;
    /**
     * move() does nothing while this is false. It is cleared when the progress reaches its target,
     * and by stop or reset.
     */
    boolean moving;
    /**
     * The value and progress where the current transition began; the transition fraction and the
     * eased value are both measured from this point.
     */
    float startValue;
    float startProgress;


    public FactorYio() {
        movementType = MovementType.simple;
        reset();
    }


    public void reset() {
        value = 0;
        progress = 0;
        speed = 0;
        inAppearState = false;
        inDestroyState = false;
        moving = false;
        startValue = 0;
        startProgress = 0;
    }


    public void appear(MovementType movementType, double speed) {
        inAppearState = true;
        inDestroyState = false;
        launch(movementType, speed);
    }


    public void destroy(MovementType movementType, double speed) {
        inAppearState = false;
        inDestroyState = true;
        launch(movementType, speed);
    }


    /**
     * Starting from the current value and progress lets a reversed transition pick up mid-way
     * instead of restarting from 0 or 1.
     */
    private void launch(MovementType movementType, double speed) {
        this.movementType = movementType;
        this.speed = speed;
        startValue = value;
        startProgress = progress;
        moving = true;
    }


    /**
     * Returns true while the factor changes, including the call that finishes the transition.
     */
    public boolean move() {
        if (!moving) return false;

        // Example: speed 2 at multiplier 1 gives a step of 1/30, so a full transition from 0 to 1
        // takes 30 frames.
        float step = (float) (speed * RefreshRateDetector.getInstance().multiplier / 60);
        if (inAppearState) {
            progress = Math.min(1, progress + step);
        } else {
            progress = Math.max(0, progress - step);
        }
        updateValue();

        // Exact float equality works here because Math.min and Math.max put the progress at
        // exactly 1 or 0 once it reaches the bound.
        if (progress == getTargetValue()) {
            // The final value becomes exactly the target, whatever the easing arithmetic produced
            // on the last step.
            value = getTargetValue();
            moving = false;
        }
        return true;
    }


    private float getTargetValue() {
        if (inAppearState) return 1;
        return 0;
    }


    /**
     * The share of the current transition that is done, e.g. a destroy started at progress 0.8
     * is half done at 0.4.
     */
    private double getTransitionFraction() {
        if (inAppearState) {
            // A transition that starts at its own bound would divide by zero, so it counts as
            // already finished.
            if (startProgress == 1) return 1;
            return (progress - startProgress) / (1 - startProgress);
        }
        if (startProgress == 0) return 1;
        return (startProgress - progress) / startProgress;
    }


    private void updateValue() {
        // A stopped or reset factor keeps its value even when forceProgressTo moves the progress.
        if (!inAppearState && !inDestroyState) return;
        double eased = ease(getTransitionFraction());
        // Example: a destroy from value 1 at fraction 0.5 with lighty gives eased = 1 - 0.25 =
        // 0.75, so the value is 1 + (0 - 1) * 0.75 = 0.25.
        value = (float) (startValue + (getTargetValue() - startValue) * eased);
    }


    private double ease(double x) {
        switch (movementType) {
            // A type without its own case falls through to simple and stays linear.
            default:
            case simple:
                return x;
            case approach:
                // Cubic ease-out: at x = 0.5 it is already 0.875.
                return 1 - Math.pow(1 - x, 3);
            case lighty:
                return 1 - (1 - x) * (1 - x);
            case inertia:
                // Smoothstep, with zero slope at both ends: 0.5 maps to 0.5 and 0.25 maps to
                // 0.15625.
                return x * x * (3 - 2 * x);
            case soft_rubber_band:
                return easeBackOut(x, 1.2);
            case soft_big_rubber_band:
                return easeBackOut(x, 3);
        }
    }


    /**
     * Goes past 1 and comes back to exactly 1 at x = 1. The bigger the tension, the bigger the
     * overshoot: 1.2 gives about 5%, 3 about 25%.
     */
    private double easeBackOut(double x, double tension) {
        double t = x - 1;
        return 1 + (tension + 1) * t * t * t + tension * t * t;
    }


    /**
     * Jumps to the value. A running transition continues from here.
     */
    public void setValue(double value) {
        setValues(value, value);
    }


    /**
     * Sets the value and the linear progress separately, e.g. (0.02, 0) starts slightly visible
     * while the progress is still at the very beginning.
     */
    public void setValues(double value, double progress) {
        this.value = (float) value;
        this.progress = (float) progress;
        // Moving the start to the new point keeps the next updateValue from pulling the value back
        // towards the old start.
        startValue = this.value;
        startProgress = this.progress;
    }


    /**
     * Moves the progress of the running transition and updates the value to match it.
     */
    public void forceProgressTo(double progress) {
        this.progress = (float) progress;
        updateValue();
    }


    /**
     * Freezes the current value until the next appear or destroy. A stopped factor is in neither
     * state.
     */
    public void stop() {
        moving = false;
        inAppearState = false;
        inDestroyState = false;
    }


    public float getValue() {
        return value;
    }


    public float getProgress() {
        return progress;
    }


    public boolean isInAppearState() {
        return inAppearState;
    }


    public boolean isInDestroyState() {
        return inDestroyState;
    }
}
