package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Completed calendar days, kept in preferences like the campaign progress. Each won day is stored
 * under its date, e.g. "5.3.2024".
 */
public class CalendarManager {

    private static final String PREFS = "yio.tro.psina.calendar";


    private static Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    private static String getKey(int year, int month, int day) {
        return day + "." + month + "." + year;
    }


    public static boolean isDayCompleted(int year, int month, int day) {
        return getPreferences().getBoolean(getKey(year, month, day), false);
    }


    public static void onDayCompleted(int year, int month, int day) {
        Preferences preferences = getPreferences();
        preferences.putBoolean(getKey(year, month, day), true);
        preferences.flush();
    }
}
