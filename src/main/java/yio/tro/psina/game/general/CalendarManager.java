/*
 * Records completed calendar days in preferences, one boolean key per date. Lookups read straight
 * from the store, and each completion flushes immediately.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import yio.tro.psina.stuff.DateYio;

/**
 * Completed calendar days, kept in preferences like the campaign progress. Each won day is stored
 * under its date, e.g. "05.03.2024".
 */
public class CalendarManager {

    private static final String PREFS = "yio.tro.psina.calendar";


    private static Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    public static boolean isDayCompleted(DateYio date) {
        // A day that was never stored reads as false.
        return getPreferences().getBoolean(date.toString(), false);
    }


    public static void onDayCompleted(DateYio date) {
        Preferences preferences = getPreferences();
        // Completing the same day twice only rewrites the same key.
        preferences.putBoolean(date.toString(), true);
        preferences.flush();
    }
}
