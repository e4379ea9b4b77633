/*
 * Static helpers for angles, rounding, frame-to-time conversion and compact number text. They
 * share only the random source from YioGdxGame and the localized strings from LanguagesManager.
 * The frame-based helpers divide by 60, so their results match wall time only when the game
 * actually steps at that rate.
 */
package yio.tro.psina;

import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Static helpers. Times given in frames assume 60 frames per second.
 */
public class Yio {

    /**
     * Its bounds are set in YioGdxGame.create() to the full screen size. CacheManager uses its
     * width as the block size.
     */
    public static RectangleYio uiFrame = new RectangleYio(); // set at start-up


    /**
     * Random angle in [0, 2π).
     */
    public static double getRandomAngle() {
        return 2 * Math.PI * YioGdxGame.random.nextDouble();
    }


    /**
     * Rounds to two decimals, e.g. 1.23456 gives 1.23. Save strings store this precision.
     */
    public static double roundUp(double value) {
        // Math.round rounds halves upward, so 2.345 becomes 2.35 and −2.345 becomes −2.34.
        return Math.round(value * 100) / 100d;
    }


    public static int convertMillisIntoFrames(long millis) {
        // For example, 1500 ms gives 90 frames. The cast drops any fraction, so 10 ms gives 0.
        return (int) (millis * 60 / 1000);
    }


    /**
     * Clock text: m:ss, or h:mm:ss from one hour on. For example, 5430 frames give 1:30.
     */
    public static String convertTime(long frames) {
        // Integer division drops the leftover frames, so 59 frames still show as 0:00.
        long totalSeconds = frames / 60;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return hours + ":" + getTwoDigits(minutes) + ":" + getTwoDigits(seconds);
        }
        return minutes + ":" + getTwoDigits(seconds);
    }


    private static String getTwoDigits(long value) {
        // 7 becomes "07" so minutes and seconds keep two columns.
        if (value < 10) return "0" + value;
        return "" + value;
    }


    /**
     * Words instead of a clock, e.g. "1 h 5 min" or "3 min 20 s". Seconds are dropped once the
     * time reaches an hour.
     */
    public static String convertTimeToUnderstandableString(long frames) {
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        long totalSeconds = frames / 60;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        // From one hour on, the minutes are printed even when they are zero, e.g. "1 h 0 min".
        if (hours > 0) {
            return hours + " " + languagesManager.getString("hours_short") + " " + minutes + " " + languagesManager.getString("minutes_short");
        }
        if (minutes > 0) {
            return minutes + " " + languagesManager.getString("minutes_short") + " " + seconds + " " + languagesManager.getString("seconds_short");
        }
        // Anything under 60 frames reads "0 s".
        return seconds + " " + languagesManager.getString("seconds_short");
    }


    /**
     * Short number text: 950, 12.3k, 4.5m.
     */
    public static String getCompactValueString(long value) {
        if (Math.abs(value) < 1000) return "" + value;
        // 12 345 gives 12.345, which rounds to 12.3 and prints as "12.3k". The sign is kept, so
        // −1500 gives "−1.5k".
        if (Math.abs(value) < 1000000) return roundToOneDecimal(value / 1000d) + "k";
        return roundToOneDecimal(value / 1000000d) + "m";
    }


    private static String roundToOneDecimal(double value) {
        double rounded = Math.round(value * 10) / 10d;
        // A whole result drops its ".0", so 2000 gives "2k" rather than "2.0k".
        if (rounded == (long) rounded) return "" + (long) rounded;
        return "" + rounded;
    }


    public static String getCapitalizedString(String string) {
        // An empty string is returned as is, because substring(0, 1) would throw on it.
        if (string.length() == 0) return string;
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }


    /**
     * Smallest absolute difference between two angles, from 0 to π.
     */
    public static double distanceBetweenAngles(double a, double b) {
        // The modulo brings any gap down into [0, 2π). For a = 0.1 and b = 2π − 0.1, the gap is 2π
        // − 0.2, which is over π, so the result becomes 0.2.
        double difference = Math.abs(a - b) % (2 * Math.PI);
        if (difference > Math.PI) {
            difference = 2 * Math.PI - difference;
        }
        return difference;
    }


    /**
     * Prints the current call stack, for debugging.
     */
    public static void printStackTrace() {
        new Exception("Yio.printStackTrace").printStackTrace();
    }
}
