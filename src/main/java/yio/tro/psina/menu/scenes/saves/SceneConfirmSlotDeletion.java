/*
 * Asks the user to confirm deleting one save slot. The caller passes the list scene and the slot
 * key through setTarget, then creates the scene, and onAppear shows that slot's name as the title.
 * The yes reaction closes the popup, removes the slot from the saves manager and then refreshes
 * the list scene. The no reaction and the close button only close it.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Yes/no question before a save slot is deleted. Only "yes" changes anything.
 */
public class SceneConfirmSlotDeletion extends ModalSceneYio {

    /**
     * List scene that is refreshed after a removal; set by setTarget.
     */
    AbstractSavesManagementScene parentScene;
    /**
     * Saves manager key of the slot in question, used both for the title and for the removal.
     */
    String key;
    private AnnounceViewElement announceViewElement;


    private void createAnnounceView() {
        String str = languagesManager.getString("question_delete_slot");

        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), 0.25)
                .centerHorizontal().centerVertical()
                .setAnimation(AnimationYio.center)
                .setAppearParameters(MovementType.soft_rubber_band, 2.2);
        // The blank lines make room for the buttons.
        announceViewElement.setText(str + "# # # # ");
    }


    /**
     * Same layout as SceneEnableCoachProposition: two 0.35 buttons with equal gaps.
     */
    private void createButtons() {
        final double WIDTH = 0.7;
        double maxTouchOffset = 0.05;
        // Splits the width the two buttons leave over into three equal gaps: (0.95 - 0.7) / 3 ≈
        // 0.083 each on the left, between the buttons and on the right.
        double margin = (getPanelWidth() - WIDTH) / 3;
        // The buttons are parented to the announce view, so it has to exist already; initialize
        // creates it first.
        ButtonYio noButton = uiFactory.getButton().setParent(announceViewElement).setSize(0.35, 0.06)
                .alignLeft(margin).setTouchOffset(maxTouchOffset)
                .alignBottom(0.03);
        noButton.setBackground(BackgroundYio.gray).setConvex(false)
                .setKey("no")
                .applyText("no")
                .setReaction(getNoReaction());

        // Takes previousElement as its template, then gets alignRight with the same margin the no
        // button uses on the left, so both outer gaps match.
        uiFactory.getButton().setParent(announceViewElement).clone(previousElement)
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


    private SavesManager getSavesManager() {
        return getGameController().savesManager;
    }


    private Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The popup closes before the slot is removed, and the list refresh comes last so
                // it runs after the removal.
                destroy();
                getSavesManager().removeItem(key);
                parentScene.updateList();
            }
        };
    }


    @Override
    protected double getPanelWidth() {
        // Wider than the 0.7 the two buttons take, which leaves the margin computed in
        // createButtons.
        return 0.95;
    }


    @Override
    protected void initialize() {
        // The announce view has to come before the buttons, because they are parented to it.
        createDarken();
        createCloseButton();
        createAnnounceView();
        createButtons();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // The slot name is the title; it is typed by the user.
        announceViewElement.setTitle(getSavesManager().getItem(key).name);
    }


    /**
     * Must be called before create, because onAppear reads the slot.
     */
    public void setTarget(AbstractSavesManagementScene parentScene, String key) {
        this.parentScene = parentScene;
        this.key = key;
    }
}
