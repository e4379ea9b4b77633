/*
 * Starts the game on desktop through the LWJGL3 backend. It configures a fixed portrait window, a
 * frame rate equal to the display's refresh rate and a back buffer with stencil and depth bits,
 * then marks the platform and hands a new YioGdxGame to the backend, which calls create().
 */
package yio.tro.psina.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import yio.tro.psina.PlatformType;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.YioGdxGame;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("psina");
        // A 540×960 window, with resizing turned off below, so the sizes read in create() stay
        // valid.
        config.setWindowedMode(540, 960);
        // One frame per display refresh, as the per-frame steps of RefreshRateDetector assume
        config.setForegroundFPS(RefreshRateDetector.getRefreshRate(Lwjgl3ApplicationConfiguration.getDisplayMode()));
        config.setResizable(false);
        // Masking draws through the stencil buffer, the frame buffer snapshot uses depth
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        // Set before the application is constructed, so create() and the key handlers already see
        // pc.
        YioGdxGame.platformType = PlatformType.pc;
        new Lwjgl3Application(new YioGdxGame(), config);
    }
}
