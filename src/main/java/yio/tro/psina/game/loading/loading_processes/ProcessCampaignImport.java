/*
 * Loads a campaign level from a stored level code. prepare sets the campaign mode and the level
 * size carried in the loading parameters. createBasicStuff reads the landscape from the code.
 * createAdvancedStuff adds randomized decorations, reads the rest of the code, then sets the level
 * index and builds the scripts. Both readers take the same levelCode string.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.IwAdvancedStuff;
import yio.tro.psina.game.export.IwLandscape;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.LoadingManager;

/**
 * A campaign level from its stored level code. IwLaunchCampaign has already read the launch data
 * into the loading parameters.
 */
public class ProcessCampaignImport extends AbstractLoadingProcess{

    public ProcessCampaignImport(LoadingManager loadingManager) {
        super(loadingManager);
    }


    private void createDecorations() {
        // Decorations are drawn from the shared game random, so unlike the seeded generated levels
        // they can differ each time the same code is loaded.
        getObjectsLayer().decorationsManager.randomize(YioGdxGame.random, 1);
        getObjectsLayer().decorationsManager.update();
    }


    /**
     * The level index is set after IwAdvancedStuff, whose progress data section would overwrite
     * it. The script comes last, so it finds the whole level in place.
     */
    @Override
    public void createAdvancedStuff() {
        createDecorations();
        new IwAdvancedStuff(gameController).perform(loadingParameters.levelCode);
        getObjectsLayer().progressDataStorage.levelIndex = loadingParameters.levelIndex;
        getObjectsLayer().scriptsManager.create(loadingParameters.levelIndex);
    }


    @Override
    public void createBasicStuff() {
        new IwLandscape(gameController).perform(loadingParameters.levelCode);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.campaign);
        initLevelSize(loadingParameters.levelSize);
    }
}
