/*
 * Picks and builds menu scenes from the current game mode, as a lazily created singleton. It
 * reaches the game controller through the YioGdxGame taken from the menu controller. For that
 * reason onMenuControllerCreated must run before any method that reads the game mode, or
 * getGameController fails on a null reference. The overlay and pause menu choices branch on
 * gameMode.
 */
package yio.tro.psina.menu;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.menu.scenes.Scenes;

public class MenuSwitcher {

    private static MenuSwitcher instance;
    private MenuControllerYio menuControllerYio = null;
    private YioGdxGame yioGdxGame;


    private GameController getGameController() {
        return yioGdxGame.gameController;
    }


    public static MenuSwitcher getInstance() {
        if (instance == null) {
            instance = new MenuSwitcher();
        }
        return instance;
    }


    public static void initialize() {
        instance = null;
    }


    /**
     * A campaign level counts as a tutorial while any construction button is hidden or the scripts
     * manager is active.
     */
    private boolean shouldTutorialPauseMenuBeCreated() {
        if (Scenes.constructionMenu.isAtLeastOneButtonHidden()) return true;

        return getGameController().objectsLayer.scriptsManager.isActive();
    }


    public void createCampaignScene() {
        Scenes.campaign.create();
    }


    /**
     * The editor gets its own overlay. Every other mode falls to the default branch and gets the
     * mechanics overlay.
     */
    public void createMenuOverlay() {
        // create common overlay parts
        Scenes.simulationOverlay.create();

        // create special overlay parts depending on game mode
        switch (getGameController().gameMode) {
            case editor:
                Scenes.editorOverlay.create();
                break;
            default:
                Scenes.mechanicsOverlay.create();
                break;
        }
    }


    /**
     * Modes with no case of their own fall through to the default pause menu.
     */
    public void createPauseMenu() {
        switch (getGameController().gameMode) {
            case editor:
                Scenes.editorPauseMenu.create();
                break;
            case calendar:
                Scenes.calendarPauseMenu.create();
                break;
            case campaign:
                if (shouldTutorialPauseMenuBeCreated()) {
                    Scenes.tutorialPauseMenu.create();
                } else {
                    Scenes.campaignPauseMenu.create();
                }
                break;
            case skirmish:
                Scenes.skirmishPauseMenu.create();
                break;
            default:
                Scenes.defaultPauseMenu.create();
                break;
        }
    }


    /**
     * Closes each building panel together, then resets the touch mode so no building-specific
     * touch handling stays active once its UI is gone.
     */
    public void destroyAllBuildingsUIs() {
        Scenes.converterRequests.destroy();
        Scenes.spyRequests.destroy();
        Scenes.bunkerRequests.destroy();
        Scenes.houseUI.destroy();
        Scenes.firstAidPostUI.destroy();
        Scenes.upgrades.destroy();
        getGameController().resetTouchMode();
    }


    /**
     * Stores the game reference that getGameController depends on.
     */
    public void onMenuControllerCreated(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        yioGdxGame = menuControllerYio.yioGdxGame;
    }
}
