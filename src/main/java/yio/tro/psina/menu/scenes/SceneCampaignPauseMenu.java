/*
 * Supplies the campaign pause menu to AbstractPauseMenu: a green background and four labelled,
 * coloured buttons whose reactions resume play, open the restart confirmation, go back to the
 * campaign scene or open the main menu.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;

/**
 * Pause menu of a campaign level, with the green background of the tutorial variant and a way
 * back to the level list.
 */
public class SceneCampaignPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected TempButtonData[] getData() {
        // The array order is the order AbstractPauseMenu receives the buttons in. Restart opens
        // the confirmation modal and does not reload the level itself.
        return new TempButtonData[] {
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("campaign", ColorYio.brown, getCampaignReaction()),
                new TempButtonData("main_menu", ColorYio.red, getOpenSceneReaction(Scenes.mainMenu)),
        };
    }


    private Reaction getCampaignReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The campaign scene is built through MenuSwitcher, while the other buttons open
                // scenes from Scenes directly.
                MenuSwitcher.getInstance().createCampaignScene();
            }
        };
    }

}
