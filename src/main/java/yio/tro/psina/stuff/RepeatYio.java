/*
 * Counts calls to move down to zero and then runs the subclass's performAction. After construction
 * or setFrequency the counter starts at frequency. After each action it is reloaded, either with
 * frequency or with frequency divided by the refresh rate multiplier.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.RefreshRateDetector;

/**
 * Runs performAction() once every frequency calls of move(). Unless told to ignore the refresh
 * rate, the period is stretched by the refresh rate multiplier so it stays the same in real time,
 * e.g. 60 calls at 60 Hz become 120 calls at 120 Hz.
 */
public abstract class RepeatYio<T> {

    protected T parent;
    int frequency;
    /**
     * Calls left until the next action; move decrements it before checking.
     */
    int countDown;
    boolean ignoreRefreshRate;


    public RepeatYio(T parent, int frequency) {
        this.parent = parent;
        ignoreRefreshRate = false;
        setFrequency(frequency);
    }


    public abstract void performAction();


    public void move() {
        countDown--;
        // With frequency 1, or a reload of 0, the action runs on every call.
        if (countDown > 0) return;
        resetCountDown();
        performAction();
    }


    private void resetCountDown() {
        if (ignoreRefreshRate) {
            countDown = frequency;
            return;
        }
        // For example, frequency 60 with multiplier 0.5 reloads 120.
        countDown = Math.round(frequency / RefreshRateDetector.getInstance().multiplier);
    }


    public void setFrequency(int frequency) {
        this.frequency = frequency;
        // The first period after this call is never adjusted for the refresh rate; only the
        // reloads in move are.
        countDown = frequency;
    }


    public void setIgnoreRefreshRate(boolean ignoreRefreshRate) {
        this.ignoreRefreshRate = ignoreRefreshRate;
    }
}
