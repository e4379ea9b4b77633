/*
 * Builds the game mode menu on a magenta background: a back button to the main menu and a vertical
 * stack of five buttons, each opening another scene through its reaction. The layout rests on
 * previousElement, which SceneYio updates as uiFactory creates each element. The clone chain
 * therefore only holds while the buttons are made one after another in this sequence, with no
 * other element created between them.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Game mode menu opened by the play button: campaign, skirmish, calendar, editor and loading a
 * save, one button each, top to bottom. A long tap on the editor button opens the secret screen.
 */
public class SceneChooseGameMode extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        // The back button is made first, so it is previousElement when the first stacked button is
        // created; that button sets its own size and position and never reads it.
        createButtons();
    }


    /**
     * Each clone copies the first button's size and sits 0.02 under the one before, so the call
     * order is the order on screen.
     */
    private void createButtons() {
        uiFactory.getButton()
                .setSize(0.6, 0.08)
                .centerHorizontal()
                .alignTop(0.3)
                .applyText("campaign")
                .setReaction(getCampaignReaction());

        // By the time getButton returns, previousElement already points at the campaign button,
        // because the new button itself has become the newest element.
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignUnder(previousElement, 0.02)
                .applyText("quick_game")
                .setReaction(getOpenSceneReaction(Scenes.setupSkirmish));

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignUnder(previousElement, 0.02)
                .applyText("calendar")
                .setReaction(getOpenSceneReaction(Scenes.calendar));

        // A plain tap opens the editor lobby and a long tap opens the secret screen.
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignUnder(previousElement, 0.02)
                .applyText("editor")
                .setReaction(getOpenSceneReaction(Scenes.editorLobby))
                .setLongTapReaction(getOpenSceneReaction(Scenes.secretScreen));

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignUnder(previousElement, 0.02)
                .applyText("load")
                .setReaction(getOpenSceneReaction(Scenes.loadFromSlot));
    }


    private Reaction getCampaignReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                MenuSwitcher.getInstance().createCampaignScene();
            }
        };
    }
}
