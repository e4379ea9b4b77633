/*
 * Holds a lazily created singleton of one-time flags. The flags are read from preferences on first
 * access and written back only when save is called.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Flags for things that happen only once, kept in the preferences "psina.one_time_info".
 */
public class OneTimeInfo {

    public static final String PREFS = "psina.one_time_info";
    private static OneTimeInfo instance;
    /**
     * All three flags read false when their key has never been stored.
     */
    public boolean kladomRelease;
    public boolean tutorial;
    public boolean buildHotkeyHint;


    private OneTimeInfo() {
        load();
    }


    public static OneTimeInfo getInstance() {
        if (instance == null) {
            instance = new OneTimeInfo();
        }
        return instance;
    }


    private void load() {
        Preferences preferences = Gdx.app.getPreferences(PREFS);
        kladomRelease = preferences.getBoolean("kladom_release", false);
        tutorial = preferences.getBoolean("tutorial", false);
        buildHotkeyHint = preferences.getBoolean("build_hotkey_hint", false);
    }


    /**
     * Writes every flag and flushes. A flag changed without calling this is lost when the app
     * closes.
     */
    public void save() {
        Preferences preferences = Gdx.app.getPreferences(PREFS);
        preferences.putBoolean("kladom_release", kladomRelease);
        preferences.putBoolean("tutorial", tutorial);
        preferences.putBoolean("build_hotkey_hint", buildHotkeyHint);
        preferences.flush();
    }
}
