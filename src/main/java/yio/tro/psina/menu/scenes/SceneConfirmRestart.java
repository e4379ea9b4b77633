/*
 * Confirmation modal for restarting a level: a darkened backdrop, a close button and an announce
 * panel whose two child buttons either just close the modal or close it and reload the level. The
 * panel must exist before createButtons runs, since both buttons take it as their parent. The
 * restart copies the loading manager's last launch parameters into a fresh LoadingParameters and
 * loads again with the previous loading type.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Asks before the current level is restarted. It sits over whichever pause menu opened it, so
 * "no" and close just dismiss it.
 */
public class SceneConfirmRestart extends ModalSceneYio {

    /**
     * Kept so createButtons can attach both buttons to it as their parent.
     */
    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createButtons();
    }


    private void createAnnounceView() {
        String str = languagesManager.getString("question_restart");

        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), 0.2)
                .centerHorizontal().alignBottom(0.4)
                .setAnimation(AnimationYio.center)
                .setAppearParameters(MovementType.soft_rubber_band, 2.2);
        announceViewElement.setTitle("restart");
        // Each "#" marks a line break, so the trailing pieces add blank lines under the question
        // and leave room at the bottom of the panel for the buttons.
        announceViewElement.setText(str + "# # # # ");
    }


    /**
     * Two buttons of 0.35 with three equal gaps: left edge, middle and right edge.
     */
    private void createButtons() {
        final double WIDTH = 0.7;
        // With a panel width of 0.95: (0.95 - 0.7) / 3 ≈ 0.083. "no" spans about 0.083 to 0.433
        // from the left, and "yes" spans 0.517 to 0.867, leaving about 0.083 at each edge and
        // between them.
        double margin = (getPanelWidth() - WIDTH) / 3;
        ButtonYio noButton = uiFactory.getButton().setParent(announceViewElement).setSize(0.35, 0.06)
                .alignLeft(margin).setTouchOffset(0.05)
                .alignBottom(0.03);
        noButton.setBackground(BackgroundYio.gray).setConvex(false)
                .setKey("no")
                .applyText("no")
                .setReaction(getNoReaction());

        // "yes" is cloned from "no" (parent, size, background, touch offset) and mirrors it.
        uiFactory.getButton().clone(noButton)
                .alignRight(margin).alignBottom(0.03)
                .applyText("yes")
                .setReaction(getYesReaction());
    }


    private Reaction getNoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    private Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The modal gets its destroy command before the loading scene is created.
                destroy();
                restartLevel();
            }
        };
    }


    /**
     * Launches the last loaded level again with a copy of the parameters it was loaded with.
     */
    private void restartLevel() {
        LoadingManager loadingManager = yioGdxGame.loadingManager;
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setBy(loadingManager.launchParameters);
        // previousType repeats the same kind of loading as the last launch.
        loadingManager.createLoadingScene(loadingManager.previousType, loadingParameters);
    }


    /**
     * 0.95 is the width that both the announce panel and the button margins are computed from.
     */
    @Override
    protected double getPanelWidth() {
        return 0.95;
    }
}
