/*
 * Reads the display's refresh rate once and derives how much each frame's step must be scaled to
 * match a 60 Hz pace.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

/**
 * Display refresh rate and the per-frame multiplier relative to 60 Hz: 0.5 at 120 Hz, 2 at 30 Hz.
 */
public class RefreshRateDetector {

    private static RefreshRateDetector instance;
    public int refreshRate;
    public float multiplier;


    /**
     * detect runs only here, so the values stay fixed for the life of the app even if the display
     * mode changes later.
     */
    private RefreshRateDetector() {
        detect();
    }


    public static RefreshRateDetector getInstance() {
        if (instance == null) {
            instance = new RefreshRateDetector();
        }
        return instance;
    }


    /**
     * A display that reports no refresh rate is taken as 60 Hz.
     */
    public static int getRefreshRate(Graphics.DisplayMode displayMode) {
        if (displayMode == null || displayMode.refreshRate <= 0) return 60;
        return displayMode.refreshRate;
    }


    private void detect() {
        refreshRate = getRefreshRate(Gdx.graphics.getDisplayMode());
        // At 144 Hz this gives 60 / 144 ≈ 0.417, so per-frame motion shrinks in proportion to the
        // higher frame count.
        multiplier = 60f / refreshRate;
    }
}
