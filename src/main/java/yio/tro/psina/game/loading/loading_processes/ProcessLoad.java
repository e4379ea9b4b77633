/*
 * Loads a level from its level code in three steps: prepare reads the launch data to set the game
 * mode and level size, createBasicStuff builds the landscape, and createAdvancedStuff adds
 * decorations, advanced objects and names, then script messages. The launch reader made in prepare
 * is kept in a field that createDecorations reads, so prepare has to run before
 * createAdvancedStuff.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.IwAdvancedStuff;
import yio.tro.psina.game.export.IwLandscape;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.export.IwPmName;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.LoadingManager;

public class ProcessLoad extends AbstractLoadingProcess{

    private IwLaunch iwLaunch;

    public ProcessLoad(LoadingManager loadingManager) {
        super(loadingManager);
    }


    private void checkToProcessMessages() {
        // Only custom mode processes script messages, and this test reads the mode from the
        // loading parameters rather than from the launch data.
        if (loadingParameters.gameMode != GameMode.custom) return;

        getObjectsLayer().scriptsManager.processCustomMessages();
    }


    private void createDecorations() {
        // Editor mode gets no random decorations; other modes randomize with the shared game
        // random and then update the decorations.
        if (iwLaunch.gameMode == GameMode.editor) return;

        getObjectsLayer().decorationsManager.randomize(YioGdxGame.random, 1);
        getObjectsLayer().decorationsManager.update();
    }


    @Override
    public void createAdvancedStuff() {
        createDecorations();
        String levelCode = loadingParameters.levelCode;
        new IwAdvancedStuff(gameController).perform(levelCode);
        new IwPmName(gameController).perform(levelCode);
        checkToProcessMessages();
    }


    @Override
    public void createBasicStuff() {
        String levelCode = loadingParameters.levelCode;
        new IwLandscape(gameController).perform(levelCode);
    }


    @Override
    public void prepare() {
        iwLaunch = new IwLaunch(gameController);
        iwLaunch.update(loadingParameters.levelCode);
        initGameMode(iwLaunch.gameMode);
        initLevelSize(iwLaunch.levelSize);
    }
}
