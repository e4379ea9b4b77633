/*
 * Holds the settings a level load is started with: size, difficulty, seed, date, level index or
 * code, mode, fog, human faction, faction count and mode flags. The constructor fills in defaults,
 * setBy copies every field from another instance, and each field also has a plain setter.
 */
package yio.tro.psina.game.loading;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.factions.Faction;

public class LoadingParameters {

    public LevelSize levelSize;
    public Difficulty difficulty;
    public long seed;
    public int year;
    public int month;
    public int day;
    public int levelIndex;
    public String levelCode;
    public GameMode gameMode;
    public boolean fog;
    public Faction humanFaction;
    public int factionsQuantity;
    public boolean greenRedMode;
    public boolean editorCreateNoFloor;


    /**
     * -1 for the date fields and levelIndex, and "-" for levelCode, serve as the unset values.
     * Difficulty defaults to normal, the human faction to green, and the faction count to 2, while
     * levelSize and gameMode stay null.
     */
    public LoadingParameters() {
        levelSize = null;
        difficulty = Difficulty.normal;
        seed = 0L;
        year = -1;
        month = -1;
        day = -1;
        levelIndex = -1;
        levelCode = "-";
        gameMode = null;
        fog = false;
        humanFaction = Faction.green;
        factionsQuantity = 2;
        greenRedMode = false;
        editorCreateNoFloor = false;
    }


    /**
     * A field-by-field copy, so references such as levelCode and the enum values are shared with
     * the source object, not duplicated.
     */
    public void setBy(LoadingParameters loadingParameters) {
        this.levelSize = loadingParameters.levelSize;
        this.difficulty = loadingParameters.difficulty;
        this.seed = loadingParameters.seed;
        this.year = loadingParameters.year;
        this.month = loadingParameters.month;
        this.day = loadingParameters.day;
        this.levelIndex = loadingParameters.levelIndex;
        this.levelCode = loadingParameters.levelCode;
        this.gameMode = loadingParameters.gameMode;
        this.fog = loadingParameters.fog;
        this.humanFaction = loadingParameters.humanFaction;
        this.factionsQuantity = loadingParameters.factionsQuantity;
        this.greenRedMode = loadingParameters.greenRedMode;
        this.editorCreateNoFloor = loadingParameters.editorCreateNoFloor;
    }


    /**
     * Each setter returns void, so calls cannot be chained.
     */
    public void setDay(int day) {
        this.day = day;
    }


    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }


    public void setEditorCreateNoFloor(boolean editorCreateNoFloor) {
        this.editorCreateNoFloor = editorCreateNoFloor;
    }


    public void setFactionsQuantity(int factionsQuantity) {
        this.factionsQuantity = factionsQuantity;
    }


    public void setFog(boolean fog) {
        this.fog = fog;
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void setGreenRedMode(boolean greenRedMode) {
        this.greenRedMode = greenRedMode;
    }


    public void setHumanFaction(Faction humanFaction) {
        this.humanFaction = humanFaction;
    }


    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }


    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }


    public void setLevelSize(LevelSize levelSize) {
        this.levelSize = levelSize;
    }


    public void setMonth(int month) {
        this.month = month;
    }


    public void setSeed(long seed) {
        this.seed = seed;
    }


    public void setYear(int year) {
        this.year = year;
    }
}
