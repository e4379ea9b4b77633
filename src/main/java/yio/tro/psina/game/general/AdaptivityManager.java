/*
 * Counts campaign defeats in a row, persists the count in preferences and turns it into a damage
 * multiplier for the player's units. A win resets the count, and each change is flushed at once.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Adaptive difficulty for the campaign. Every campaign defeat in a row makes the player's units
 * hit a little harder, and completing a level resets it. Kept in preferences like the campaign
 * progress.
 */
public class AdaptivityManager {

    private static final String PREFS = "yio.tro.psina.adaptivity";
    private static AdaptivityManager instance;
    private int defeatsInRow;


    /**
     * This constructor does not load preferences; only instances obtained through getInstance
     * carry the stored count.
     */
    public AdaptivityManager() {
        defeatsInRow = 0;
    }


    public static AdaptivityManager getInstance() {
        if (instance == null) {
            instance = new AdaptivityManager();
            instance.loadValues();
        }
        return instance;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    /**
     * 10% more damage per defeat in a row, at most 50%. For example, 3 defeats give 1.3.
     */
    public float getDamageMultiplier() {
        // The count keeps growing past 5 in storage, but the cap holds the multiplier at 1.5.
        return 1 + 0.1f * Math.min(defeatsInRow, 5);
    }


    private void loadValues() {
        Preferences preferences = getPreferences();
        defeatsInRow = preferences.getInteger("defeats", 0);
    }


    public void onCampaignLevelCompleted() {
        defeatsInRow = 0;
        saveValues();
    }


    public void onCampaignLevelFailed() {
        // Saved on every change, so the count survives the app closing mid-campaign.
        defeatsInRow++;
        saveValues();
    }


    private void saveValues() {
        Preferences preferences = getPreferences();
        preferences.putInteger("defeats", defeatsInRow);
        preferences.flush();
    }
}
