/*
 * Progress transfer screen on a green background. The upper element shows the player's own code,
 * and the large element below collects a code as an array of PceType. Apply validates that code
 * through CampaignTransferWorker. A valid code transfers progress through CampaignManager and
 * opens the campaign scene; an invalid one only shows a notification.
 */
package yio.tro.psina.menu.scenes;

import java.util.Arrays;

import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.progress_import.PceType;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Campaign progress transfer: the player's own code on top, the entry of another code below.
 * Applying a valid code completes every level up to the one it stands for.
 */
public class SceneImportProgress extends SceneYio {

    /**
     * Kept so the apply reaction can read the entered code.
     */
    private EnterCodeElement enterCodeElement;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.campaign));
        createInfoButton();
        createProgressCode();
        createEnterCode();
        createApplyButton();
    }


    private void createInfoButton() {
        // Mirrors the back button in the opposite corner: same size, offsets, touch offset and
        // animation, with alignRight in place of alignLeft.
        uiFactory.getCircleButton()
                .setSize(GraphicsYio.convertToWidth(0.09)).alignRight(0.04).alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .loadTexture("menu/info_icon.png")
                .setReaction(getOpenSceneReaction(Scenes.aboutImportProgress));
    }


    private void createProgressCode() {
        uiFactory.getProgressCodeElement()
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .alignTop(0.13);
    }


    private void createEnterCode() {
        enterCodeElement = uiFactory.getEnterCodeElement()
                .setSize(0.9, 0.6)
                .centerHorizontal()
                .alignBottom(0.13);
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setSize(0.4, 0.06)
                .centerHorizontal()
                .alignBottom(0.04)
                .setBackground(BackgroundYio.gray)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * decrypt returns 0 both for the code of level 0 and for a code that matches no level, so the
     * code is checked against the one of the level it gave. A wrong code changes nothing.
     */
    private void onApplyButtonPressed() {
        PceType[] code = enterCodeElement.getCode();
        CampaignTransferWorker campaignTransferWorker = CampaignTransferWorker.getInstance();
        int levelIndex = campaignTransferWorker.decrypt(code);
        // Round-trip check. For example, a code that decrypts to level 5 is accepted only if
        // encrypting 5 gives exactly the same PceType sequence, compared element by element with
        // Arrays.equals.
        if (!Arrays.equals(campaignTransferWorker.encrypt(levelIndex), code)) {
            Scenes.notification.show("wrong_code");
            return;
        }

        CampaignManager.getInstance().transferProgress(levelIndex);
        // Goes back to the campaign scene only after the progress has been transferred.
        Scenes.campaign.create();
    }
}
