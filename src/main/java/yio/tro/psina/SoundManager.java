/*
 * Loads one sound per SoundType and plays them on request. Every request is counted, whether or
 * not sound is enabled.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Plays short sounds. Every request is counted in mapStatistics, which holds an entry for every
 * sound type from the start.
 */
public class SoundManager {

    /**
     * Pre-filling every type with 0 means the increment in playSound never reads a null.
     */
    public static HashMap<SoundType, Integer> mapStatistics = createStatisticsMap();
    static HashMap<SoundType, Sound> mapSounds = new HashMap<>();


    private static HashMap<SoundType, Integer> createStatisticsMap() {
        HashMap<SoundType, Integer> map = new HashMap<>();
        for (SoundType soundType : SoundType.values()) {
            map.put(soundType, 0);
        }
        return map;
    }


    /**
     * Called at start-up, once the audio backend exists.
     */
    public static void loadAllSounds() {
        // Clearing first lets a repeated call replace the old entries rather than add to them.
        mapSounds.clear();
        for (SoundType soundType : SoundType.values()) {
            mapSounds.put(soundType, Gdx.audio.newSound(Gdx.files.internal("sound/" + soundType + ".wav")));
        }
    }


    public static void playSound(SoundType soundType) {
        // Counting happens before the settings check, so the statistics include requests made
        // while sound is muted.
        mapStatistics.put(soundType, mapStatistics.get(soundType) + 1);
        if (!SettingsManager.getInstance().soundEnabled) return;
        // Needs loadAllSounds to have run, otherwise the map has no entry for this type.
        mapSounds.get(soundType).play();
    }
}
