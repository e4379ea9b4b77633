/*
 * Loads a stored campaign level code from bundled resource files, by level index.
 */
package yio.tro.psina.game.general.campaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Hand-made campaign levels, one level code per resource file "campaign/level_<index>.txt".
 * Levels without a file are generated.
 */
public class CampaignLevelStorage {

    /**
     * Returns the stored level code, or "" when the level has none and must be generated.
     */
    public static String getLevelCode(int levelIndex) {
        // Gdx.files.internal reads from the game's bundled assets, which are read-only.
        FileHandle fileHandle = Gdx.files.internal("campaign/level_" + levelIndex + ".txt");
        if (!fileHandle.exists()) return "";
        // Trimming drops surrounding whitespace such as a trailing newline.
        return fileHandle.readString("UTF-8").trim();
    }
}
