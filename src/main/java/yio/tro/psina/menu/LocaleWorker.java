/*
 * Picks the interface language at startup from the `psina.language` preferences. When `auto` is
 * set, which is the default, it derives a language from the system locale and loads it. Any result
 * other than `en_UK` is then saved as a manual choice, so later launches load the stored
 * `lang_name` instead of detecting again.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleWorker {

    private static boolean autoDetect;
    private static String langName;
    public static final String prefs = "psina.language";


    public static void loadLanguage() {
        Preferences preferences = Gdx.app.getPreferences(prefs);
        // A missing key reads as true, so a first launch always goes through detection.
        autoDetect = preferences.getBoolean("auto", true);

        if (autoDetect) {
            LanguagesManager.getInstance().load(detectAutomatically());
            checkToDisableAutoDetect();
        } else {
            langName = preferences.getString("lang_name");
            LanguagesManager.getInstance().load(langName);
        }
    }


    private static void checkToDisableAutoDetect() {
        // a detected language other than the default one is stored as manually chosen
        String chosenLangName = LanguagesManager.getInstance().getLanguage();
        // `en_UK` leaves auto-detection on, so detection runs again on the next launch.
        if (chosenLangName.equals("en_UK")) {
            return;
        }

        setManuallyChosenLanguage(chosenLangName);
    }


    public static String detectAutomatically() {
        try {
            ArrayList<LanguageChooseItem> chooseList = LanguagesManager.getInstance().getChooseListItems();
            String string = Locale.getDefault().toString();
            // A locale such as `ru_RU` splits into the language part `ru` and the country part
            // `RU`.
            String[] split = string.split("_");
            String langLabel = split[0];

            // check languages
            // return first suitable language
            if (!langLabel.equals("en")) {
                for (LanguageChooseItem item : chooseList) {
                    if (!item.name.split("_")[0].equals(langLabel)) continue;

                    return item.name;
                }
            }

            // A locale with no country part, such as plain `en`, throws here and ends in the
            // `en_UK` fallback below.
            String countryLabel = split[1];

            if (countryLabel.equals("UK") || countryLabel.equals("US")) {
                return "en_UK";
            }

            // Matches on country when the language found no item; an item name without an
            // underscore throws and also falls back to `en_UK`.
            for (LanguageChooseItem item : chooseList) {
                if (!item.name.split("_")[1].equals(countryLabel)) continue;

                return item.name;
            }
        } catch (Exception e) {
            System.out.println("LocaleWorker.detectAutomatically: caught exception");
            e.printStackTrace();
        }

        return "en_UK";
    }


    public static void setManuallyChosenLanguage(String langName) {
        Preferences preferences = Gdx.app.getPreferences(prefs);
        preferences.putBoolean("auto", false);
        preferences.putString("lang_name", langName);
        // `flush` writes the preference changes to storage.
        preferences.flush();
    }

}
