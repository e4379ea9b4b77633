/*
 * Parses level size, difficulty and game mode from "launch_data" and starts loading straight away
 * through startInstantly, rather than creating a loading scene first.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class IwLaunchImmediately extends AbstractImportWorker {

    public LevelSize levelSize;
    public Difficulty difficulty;
    public GameMode gameMode;


    public IwLaunchImmediately(GameController gameController) {
        super(gameController);
    }


    /**
     * Needs at least three space-separated tokens: a size, a difficulty and a mode name. With
     * fewer, the fields keep their prior values.
     */
    private void updateValues() {
        String[] parts = source.split(" ");
        if (parts.length < 3) return;

        levelSize = LevelSize.valueOf(parts[0]);
        difficulty = Difficulty.valueOf(parts[1]);
        gameMode = GameMode.valueOf(parts[2]);
    }


    @Override
    protected void apply() {
        String[] parts = source.split(" ");
        if (parts.length < 3) return;

        updateValues();

        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelCode(levelCode);
        loadingParameters.setLevelSize(levelSize);
        loadingParameters.setDifficulty(difficulty);
        loadingParameters.setGameMode(gameMode);

        // Unlike the scene-based launch, startInstantly is given the parameters directly with
        // LoadingType.load.
        getYioGdxGame().loadingManager.startInstantly(LoadingType.load, loadingParameters);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }


    /**
     * Lets callers read the parsed values for a level code without starting it.
     */
    public void update(String levelCode) {
        source = getSection(levelCode, getDefaultSectionName());
        updateValues();
    }


}
