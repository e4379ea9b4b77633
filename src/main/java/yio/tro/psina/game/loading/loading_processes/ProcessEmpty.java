package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingManager;

/**
 * A level with the default field and nothing on it.
 */
public class ProcessEmpty extends AbstractLoadingProcess{

    public ProcessEmpty(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void createAdvancedStuff() {

    }


    @Override
    public void createBasicStuff() {

    }


    /**
     * Game mode and level size are still needed, so missing ones fall back to custom and small.
     */
    @Override
    public void prepare() {
        GameMode gameMode = loadingParameters.gameMode;
        if (gameMode == null) {
            gameMode = GameMode.custom;
        }
        LevelSize levelSize = loadingParameters.levelSize;
        if (levelSize == null) {
            levelSize = LevelSize.small;
        }
        initGameMode(gameMode);
        initLevelSize(levelSize);
    }
}
