/*
 * Asks the player, in a modal announcement, whether to turn on the coach. The "no" and "yes"
 * buttons are placed inside the announce view, so that view must be created first. "Yes" sets the
 * coach setting and persists it through SettingsManager, while "no" only closes the scene.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneEnableCoachProposition extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;


    private void createAnnounceView() {
        String str = languagesManager.getString("question_enable_coach");

        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), 0.9)
                .centerHorizontal().alignBottom(0)
                .setAnimation(AnimationYio.center)
                .setAppearParameters(MovementType.soft_rubber_band, 2.2);
        announceViewElement.setTitle("coach");
        announceViewElement.setText(str + "# # # # ");
    }


    /**
     * Both buttons are 0.35 wide, so together they span WIDTH = 0.7. With a panel width of 0.95,
     * margin = (0.95 - 0.7) / 3 ≈ 0.083. That margin is applied on the left of "no" and on the
     * right of "yes".
     */
    private void createButtons() {
        final double WIDTH = 0.7;
        double maxTouchOffset = 0.05;
        double margin = (getPanelWidth() - WIDTH) / 3;
        ButtonYio noButton = uiFactory.getButton().setParent(announceViewElement).setSize(0.35, 0.06)
                .alignLeft(margin).setTouchOffset(maxTouchOffset)
                .alignBottom(0.03);
        noButton.setBackground(BackgroundYio.gray).setConvex(false)
                .setKey("no")
                .applyText("no")
                .setReaction(getNoReaction());

        // Clones the "no" button so "yes" gets the same size, background, convexity and touch
        // offset, then moves it to the right edge at the same bottom offset.
        uiFactory.getButton().setParent(previousElement).clone(previousElement)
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
                destroy();
                // The flag is set before saveValues so the saved settings include it.
                SettingsManager.getInstance().coach = true;
                SettingsManager.getInstance().saveValues();
            }
        };
    }


    @Override
    protected double getPanelWidth() {
        // This width sizes the announce view and also feeds the button margin calculation.
        return 0.95;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createButtons();
    }
}
