/*
 * Holds a lazily created singleton of user settings. Values are loaded from preferences once,
 * changed directly through the public fields, then persisted with saveValues. onValuesChanged
 * pushes side effects to the rest of the game and depends on YioGdxGame having registered itself
 * during create(). Any key missing from the stored preferences falls back to the default given in
 * loadValues.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * User settings, kept in the preferences "psina.settings". Loaded on first use.
 */
public class SettingsManager {

    public static final String PREFS = "psina.settings";
    private static SettingsManager instance;
    /**
     * The constructor leaves this null, and create() fills it in. Any call that reaches
     * onValuesChanged before then has no game to work on.
     */
    YioGdxGame yioGdxGame; // set at start-up
    public boolean soundEnabled;
    public boolean fullScreenMode;
    public boolean thinBezels;
    /**
     * Read back with a default of 1, so a fresh install starts at normal quality.
     */
    public int graphicsQuality; // 0 = low, 1 = normal, 2 = high
    public boolean blood;
    public boolean sidePanel;
    public boolean lefty;
    public boolean autosave;
    public boolean coach;
    public boolean adaptiveDifficulty;


    private SettingsManager() {
        yioGdxGame = null;
        loadValues();
    }


    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }


    /**
     * The defaults here are what a first launch sees. A new setting needs a matching key both here
     * and in saveValues, or it will not survive a restart.
     */
    private void loadValues() {
        Preferences preferences = Gdx.app.getPreferences(PREFS);
        soundEnabled = preferences.getBoolean("sound", true);
        fullScreenMode = preferences.getBoolean("full_screen", false);
        thinBezels = preferences.getBoolean("thin_bezels", false);
        graphicsQuality = preferences.getInteger("graphics_quality", 1);
        blood = preferences.getBoolean("blood", true);
        sidePanel = preferences.getBoolean("side_panel", true);
        lefty = preferences.getBoolean("lefty", false);
        autosave = preferences.getBoolean("autosave", true);
        coach = preferences.getBoolean("coach", true);
        adaptiveDifficulty = preferences.getBoolean("adaptive_difficulty", true);
    }


    /**
     * flush commits everything at once, so all fields are persisted together. Changes made to the
     * fields without this call last only for the current session.
     */
    public void saveValues() {
        Preferences preferences = Gdx.app.getPreferences(PREFS);
        preferences.putBoolean("sound", soundEnabled);
        preferences.putBoolean("full_screen", fullScreenMode);
        preferences.putBoolean("thin_bezels", thinBezels);
        preferences.putInteger("graphics_quality", graphicsQuality);
        preferences.putBoolean("blood", blood);
        preferences.putBoolean("side_panel", sidePanel);
        preferences.putBoolean("lefty", lefty);
        preferences.putBoolean("autosave", autosave);
        preferences.putBoolean("coach", coach);
        preferences.putBoolean("adaptive_difficulty", adaptiveDifficulty);
        preferences.flush();
    }


    /**
     * Runs after all fields were changed together. On steam the fullscreen choice goes into the
     * file that the launcher reads.
     */
    public void onValuesChanged() {
        // Relies on yioGdxGame being set, so it must not be called before YioGdxGame.create() has
        // registered itself.
        yioGdxGame.steamSpecificsManager.updateFullscreenFile();
    }
}
