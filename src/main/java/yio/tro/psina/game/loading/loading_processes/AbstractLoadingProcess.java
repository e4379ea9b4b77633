/*
 * Base for level-building strategies. The game controller comes from the loading manager at
 * construction, while the loading parameters stay null until setLoadingParameters() is called, so
 * they must be set before prepare() if a subclass reads them there. The protected helpers pass
 * calls on to the controller, which gives subclasses one route for setting the mode and size and
 * for reaching the objects layer.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;

/**
 * One way of building a level. LoadingManager calls prepare() before the objects layer exists,
 * createBasicStuff() right after it is created, and createAdvancedStuff() at the last step.
 */
public abstract class AbstractLoadingProcess {

    protected GameController gameController;
    protected LoadingParameters loadingParameters;


    public AbstractLoadingProcess(LoadingManager loadingManager) {
        gameController = loadingManager.yioGdxGame.gameController;
        loadingParameters = null;
    }


    /**
     * Must set the game mode and the level size, and must not touch the objects layer.
     */
    public abstract void prepare();


    public abstract void createBasicStuff();


    public abstract void createAdvancedStuff();


    /**
     * Read from the controller on every call rather than cached, so it returns whatever layer
     * exists at that moment, which is none yet during prepare().
     */
    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    protected void initGameMode(GameMode gameMode) {
        gameController.setGameMode(gameMode);
    }


    protected void initLevelSize(LevelSize levelSize) {
        gameController.sizeManager.initLevelSize(levelSize);
    }


    public void setLoadingParameters(LoadingParameters loadingParameters) {
        this.loadingParameters = loadingParameters;
    }
}
