/*
 * Builds a level in six steps, with one step run per call to move. At start, a loading process is
 * chosen by type and given the parameters. The steps then reset controller defaults, create the
 * camera and objects layer, and let the process build basic content. Controller and view react to
 * that content, and the last step builds advanced content, sets up menus and unpauses the game.
 * startInstantly runs all steps in one call, while repeated move calls spread them over frames.
 */
package yio.tro.psina.game.loading;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.loading_processes.AbstractLoadingProcess;
import yio.tro.psina.game.loading.loading_processes.ProcessCalendar;
import yio.tro.psina.game.loading.loading_processes.ProcessCampaignImport;
import yio.tro.psina.game.loading.loading_processes.ProcessCampaignRandom;
import yio.tro.psina.game.loading.loading_processes.ProcessEditorCreate;
import yio.tro.psina.game.loading.loading_processes.ProcessEmpty;
import yio.tro.psina.game.loading.loading_processes.ProcessLoad;
import yio.tro.psina.game.loading.loading_processes.ProcessSkirmish;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.scenes.Scenes;

public class LoadingManager {

    public YioGdxGame yioGdxGame;
    GameController gameController;
    GameView gameView;
    int w, h;
    public boolean working;
    AbstractLoadingProcess currentProcess;
    /**
     * -1 until a load starts, then 0 through 5 for the steps. After step 5 it reaches 6, where
     * move does nothing.
     */
    int currentStep;
    public LoadingType previousType;
    public LoadingParameters launchParameters;


    public LoadingManager(GameController gameController) {
        this.gameController = gameController;
        this.yioGdxGame = gameController.yioGdxGame;
        this.gameView = yioGdxGame.gameView;
        this.w = gameController.w;
        this.h = gameController.h;
        working = false;
        currentProcess = null;
        currentStep = -1;
    }


    /**
     * Any loading type without a case gets a ProcessEmpty.
     */
    private void createProcess(LoadingType loadingType) {
        switch (loadingType) {
            case skirmish:
                currentProcess = new ProcessSkirmish(this);
                break;
            case calendar:
                currentProcess = new ProcessCalendar(this);
                break;
            case campaign_random:
                currentProcess = new ProcessCampaignRandom(this);
                break;
            case load:
                currentProcess = new ProcessLoad(this);
                break;
            case editor_create:
                currentProcess = new ProcessEditorCreate(this);
                break;
            case campaign_import:
                currentProcess = new ProcessCampaignImport(this);
                break;
            default:
                currentProcess = new ProcessEmpty(this);
                break;
        }
    }


    /**
     * Clearing working here ends the startInstantly loop.
     */
    private void endCreation() {
        yioGdxGame.setGamePaused(false);
        gameController.onEndCreation();
        gameView.updateAnimationTexture();
        working = false;
    }


    private void prepareMenu() {
        MenuSwitcher.getInstance().createMenuOverlay();
        if (shouldGoalsBeShownAtLaunch()) Scenes.goals.create();
    }


    /**
     * Goals are skipped in the editor, while scripts are active, and when there is no human
     * faction. This reads the objects layer, so it needs step 1 to have run.
     */
    private boolean shouldGoalsBeShownAtLaunch() {
        if (gameController.gameMode == GameMode.editor) return false;
        if (gameController.objectsLayer.scriptsManager.isActive()) return false;
        if (gameController.objectsLayer.factionsWorker.humanFaction == null) return false;
        return true;
    }


    /**
     * Only shows the loading scene and hands it the type and parameters; the load itself starts
     * elsewhere.
     */
    public void createLoadingScene(LoadingType loadingType, LoadingParameters loadingParameters) {
        Scenes.loading.create();
        Scenes.loading.setParameters(loadingType, loadingParameters);
    }


    /**
     * Steps run in a fixed order. The process prepares before the camera and objects layer exist,
     * and fills them with content in step 2. Controller and view are told in steps 3 and 4, before
     * the advanced content is built.
     */
    public void move() {
        switch (currentStep) {
            case 0:
                gameController.defaultValues();
                Scenes.constructionMenu.resetHidden();
                currentProcess.prepare();
                break;
            case 1:
                gameController.createCamera();
                gameController.createObjectsLayer();
                break;
            case 2:
                currentProcess.createBasicStuff();
                break;
            case 3:
                gameController.onBasicStuffCreated();
                break;
            case 4:
                gameView.onBasicStuffCreated();
                break;
            // Menu setup comes before endCreation, so the overlay and goals scene exist when the
            // game unpauses.
            case 5:
                currentProcess.createAdvancedStuff();
                gameController.onAdvancedStuffCreated();
                prepareMenu();
                endCreation();
                break;
        }
        currentStep++;
    }


    /**
     * Blocks until endCreation clears working, which here takes six calls to move.
     */
    public void startInstantly(LoadingType loadingType, LoadingParameters loadingParameters) {
        startLoading(loadingType, loadingParameters);
        while (working) {
            move();
        }
    }


    /**
     * Records the type and parameters for a later reload, and resets the step so the next move
     * starts at step 0.
     */
    public void startLoading(LoadingType loadingType, LoadingParameters loadingParameters) {
        previousType = loadingType;
        launchParameters = loadingParameters;
        if (!DebugFlags.testingModeEnabled) System.out.println("Loading level...");
        working = true;
        currentStep = 0;
        currentProcess = null;
        createProcess(loadingType);
        currentProcess.setLoadingParameters(loadingParameters);
    }

}
