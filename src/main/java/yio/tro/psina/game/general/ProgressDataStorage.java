/*
 * Carries the campaign level index and the level date through save and load: the constructor
 * copies all four from the loading parameters, decode may then overwrite any of them, and encode
 * writes them back in the order decode reads them.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.loading.LoadingParameters;

/**
 * Keeps the campaign level index and the calendar date of the current level, so a saved and
 * reloaded game still knows where it came from. -1 means not set, as in LoadingParameters.
 */
public class ProgressDataStorage implements Encodeable {

    ObjectsLayer objectsLayer;
    public int levelIndex;
    public int year;
    public int month;
    public int day;


    public ProgressDataStorage(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        LoadingParameters loadingParameters = objectsLayer.getLoadingParameters();
        levelIndex = loadingParameters.levelIndex;
        year = loadingParameters.year;
        month = loadingParameters.month;
        day = loadingParameters.day;
    }


    /**
     * Values a code leaves unset (-1) do not overwrite the ones taken from the launch parameters.
     */
    public void decode(String source) {
        // Tokens are split on single spaces; anything after the fourth token is ignored.
        String[] split = source.split(" ");
        // A short or empty code changes nothing, so the launch values stand.
        if (split.length < 4) return;

        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            // A token that is not an integer makes Integer.valueOf throw NumberFormatException,
            // and since all four are parsed before any assignment, no field has changed by then.
            values[i] = Integer.valueOf(split[i]);
        }
        if (values[0] != -1) levelIndex = values[0];
        if (values[1] != -1) year = values[1];
        if (values[2] != -1) month = values[2];
        if (values[3] != -1) day = values[3];
    }


    /**
     * Four space-separated numbers: level index, year, month, day. For example "12 -1 -1 -1".
     */
    @Override
    public String encode() {
        return levelIndex + " " + year + " " + month + " " + day;
    }
}
