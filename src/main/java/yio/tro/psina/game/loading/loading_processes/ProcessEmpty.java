/*
 * Loads a blank level whose game mode and size both come straight from the loading parameters;
 * both create steps add nothing.
 */
package yio.tro.psina.game.loading.loading_processes;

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


    @Override
    public void prepare() {
        // The mode is not fixed here, so the caller picks it.
        initGameMode(loadingParameters.gameMode);
        initLevelSize(loadingParameters.levelSize);
    }
}
