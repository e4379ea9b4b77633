/*
 * Keeps campaign progress as a list of completed level indices in a lazily created singleton. The
 * list is stored in libGDX Preferences as one space-separated string under "progress". A level's
 * state (completed, unlocked or unknown) is derived from that list. Launching a level either plays
 * a stored level code or generates a random level, whose difficulty comes deterministically from
 * its index. Completing a level records it, notifies the campaign scene, saves, and informs
 * AdaptivityManager, in that order.
 */
package yio.tro.psina.game.general.campaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.IwLaunchCampaign;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.scenes.Scenes;

public class CampaignManager {

    private static final String PREFS = "yio.tro.psina.campaign";
    public ArrayList<Integer> completedLevels;
    /**
     * Levels run from 0 to 257 inclusive, which is 258 levels.
     */
    public static final int LAST_LEVEL_INDEX = 257;
    private static CampaignManager instance;


    public CampaignManager() {
        completedLevels = new ArrayList<>();
    }


    /**
     * Grows linearly up to level 50: level 25 gives 8 + 0.5*8 = 12, and level 50 gives 16. Every
     * level above 50 gives 0.
     */
    public static int getAiBuildingsLimit(int levelIndex) {
        if (levelIndex > 50) return 0;
        return (int) (8 + (levelIndex / 50f) * 8);
    }


    /**
     * Drops by 3 per level from 300 and is clamped at 0 from level 100 onwards.
     */
    public static int getAiPeacefulTime(int levelIndex) {
        return Math.max(0, 300 - levelIndex * 3);
    }


    /**
     * Levels 0-9 are easy and 10-19 are normal. For 20-49, hard has probability 0.1 + 0.004 per
     * level above 20, capped at 0.2 (reached at level 45). Random is seeded from the index, so a
     * given level always gets the same difficulty.
     */
    private Difficulty getDifficulty(int levelIndex) {
        if (DebugFlags.forceAdventureDifficulty) return AdventureGenerationWorker.forcedDifficulty;

        if (levelIndex < 10) return Difficulty.easy;
        if (levelIndex < 20) return Difficulty.normal;
        if (levelIndex < 50) {
            float hardProb = 0.1f + (levelIndex - 20) * 0.004f;
            hardProb = Math.min(hardProb, 0.2f);
            Random rnd = new Random(levelIndex * 10083L);
            float f = rnd.nextFloat();
            if (f < hardProb) {
                return Difficulty.hard;
            } else {
                return Difficulty.normal;
            }
        }
        // From level 50 on, f above 0.9 gives normal, which is about 10% of levels. Otherwise f
        // below hardProb gives expert and anything else gives hard. hardProb starts at 0.05 at
        // level 50 and reaches its 0.25 cap at level 200.
        float hardProb = 0.05f + (levelIndex - 50) * 0.0013333334f;
        hardProb = Math.min(hardProb, 0.25f);
        Random rnd = new Random(levelIndex * 10083L);
        float f = rnd.nextFloat();
        if (f > 0.9) return Difficulty.normal;
        if (f < hardProb) {
            return Difficulty.expert;
        } else {
            return Difficulty.hard;
        }
    }


    /**
     * The first access creates the instance and loads the saved progress.
     */
    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
            instance.loadValues();
        }
        return instance;
    }


    public static int getLastLevelIndex() {
        return LAST_LEVEL_INDEX;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    /**
     * Drops the current instance and reloads progress from preferences.
     */
    public static void initialize() {
        instance = null;
        getInstance();
    }


    private void onLevelMarkedAsCompleted() {
        Scenes.campaign.onLevelMarkedAsCompleted();
    }


    /**
     * True once the list holds more than 257 entries, that is all 258 levels, provided no index
     * appears twice.
     */
    public boolean areAllLevelsCompleted() {
        return completedLevels.size() > getLastLevelIndex();
    }


    /**
     * The loop stops before LAST_LEVEL_INDEX, so the last level is never checked. It returns 0
     * when no level is unlocked.
     */
    public int getIndexOfFirstUnlockedLevel() {
        for (int i = 0; i < getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) {
                return i;
            }
        }
        return 0;
    }


    public int getIndexOfHighestUnlockedLevel() {
        int result = 0;
        for (int i = 0; i < getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) {
                result = i;
            }
        }
        return result;
    }


    /**
     * A level unlocks when any of the three levels before it is completed. With only level 4 done,
     * levels 5, 6 and 7 are unlocked. Levels 0-2 always unlock through index -1.
     */
    public CciType getLevelType(int index) {
        if (isLevelCompleted(index)) return CciType.completed;
        if (isLevelCompleted(index - 1)) return CciType.unlocked;
        if (isLevelCompleted(index - 2)) return CciType.unlocked;
        if (isLevelCompleted(index - 3)) return CciType.unlocked;
        return CciType.unknown;
    }


    /**
     * The last level returns itself. Otherwise the method skips completed levels, wrapping from
     * 257 back to 0. For example, from level 5 with levels 6 and 7 done, it returns 8. If every
     * other level is completed, the search stops back at currentIndex.
     */
    public int getNextLevelIndex(int currentIndex) {
        if (currentIndex >= getLastLevelIndex()) return currentIndex;

        int nextIndex = currentIndex + 1;
        if (DebugFlags.consecutiveCampaign) return nextIndex;
        // skip completed levels, wrapping around to the start
        while (nextIndex != currentIndex && isLevelCompleted(nextIndex)) {
            nextIndex++;
            if (nextIndex > getLastLevelIndex()) {
                nextIndex = 0;
            }
        }
        return nextIndex;
    }


    /**
     * Index -1 counts as completed, which is what unlocks the first levels. The check is a linear
     * scan of the list.
     */
    public boolean isLevelCompleted(int levelIndex) {
        if (levelIndex == -1) return true;
        for (Integer index : completedLevels) {
            if (index == levelIndex) return true;
        }
        return false;
    }


    /**
     * A stored code longer than 2 characters means a prebuilt level, launched through
     * IwLaunchCampaign. Otherwise a random level is generated with a difficulty derived from the
     * index.
     */
    public void launchCampaignLevel(YioGdxGame yioGdxGame, int requestedLevelIndex) {
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelIndex(requestedLevelIndex);

        LoadingManager loadingManager = yioGdxGame.loadingManager;
        String levelCode = CampaignLevelStorage.getLevelCode(requestedLevelIndex);
        if (levelCode.length() > 2) {
            loadingParameters.setLevelCode(levelCode);
            IwLaunchCampaign iwLaunchCampaign = new IwLaunchCampaign(yioGdxGame.gameController);
            iwLaunchCampaign.setLoadingParameters(loadingParameters);
            iwLaunchCampaign.perform(levelCode);
        } else {
            loadingParameters.setDifficulty(getDifficulty(requestedLevelIndex));
            loadingManager.createLoadingScene(LoadingType.campaign_random, loadingParameters);
        }
    }


    /**
     * A missing key gives an empty string. Its split yields an empty token, which the length check
     * skips. A non-numeric token makes Integer.valueOf throw.
     */
    public void loadValues() {
        Preferences preferences = getPreferences();
        String completedListString = preferences.getString("progress");

        String[] split = completedListString.split(" ");

        completedLevels.clear();
        for (String s : split) {
            if (s.length() < 1) continue;
            completedLevels.add(Integer.valueOf(s));
        }
    }


    /**
     * Already-completed levels return early, so the list never gains duplicates here.
     */
    public void onLevelCompleted(int levelIndex) {
        if (isLevelCompleted(levelIndex)) return;

        completedLevels.add(levelIndex);
        onLevelMarkedAsCompleted();
        saveValues();
        AdaptivityManager.getInstance().onCampaignLevelCompleted();
    }


    /**
     * Each index is written followed by a space, matching the split in loadValues.
     */
    public void saveValues() {
        Preferences preferences = getPreferences();

        StringBuilder builder = new StringBuilder();
        for (Integer completedLevelIndex : completedLevels) {
            builder.append(completedLevelIndex).append(" ");
        }

        preferences.putString("progress", builder.toString());

        preferences.flush();
    }


    /**
     * Marks every level from 0 to maxLevelIndex as completed, skipping ones already done. It then
     * notifies and saves once, without calling AdaptivityManager.
     */
    public void transferProgress(int maxLevelIndex) {
        for (int i = 0; i <= maxLevelIndex; i++) {
            if (isLevelCompleted(i)) continue;
            completedLevels.add(i);
        }
        onLevelMarkedAsCompleted();
        saveValues();
    }

}
