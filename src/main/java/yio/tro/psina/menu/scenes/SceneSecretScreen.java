/*
 * Debug hub on a dark background. A tall announce panel holds four check buttons bound to static
 * DebugFlags fields and three buttons that open debug scenes. Each check button's reaction writes
 * its new state straight into its flag. onAppear copies the flags back into the check buttons, so
 * they show values changed elsewhere. The check buttons stack down from the panel top and the
 * scene buttons up from its bottom, both through previousElement chains, so creation order fixes
 * the layout.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.Fonts;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;

/**
 * Hidden debug hub, opened by a long tap on the editor button of the game mode menu. It switches
 * debug flags and opens the debug scenes.
 */
public class SceneSecretScreen extends SceneYio {

    /**
     * Parent of every element except the back button; its text is a single space, leaving its body
     * to the child elements.
     */
    private AnnounceViewElement panel;
    private CheckButtonYio chkSuperUser;
    private CheckButtonYio chkUnlockLevels;
    private CheckButtonYio chkConsecutiveCampaign;
    private CheckButtonYio chkTimer;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
        createPanel();
        createCheckButtons();
        createButtons();
    }


    private void createPanel() {
        panel = uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.82)
                .centerHorizontal()
                .alignBottom(0.03)
                .setTitle("Secret screen")
                .setAccentColor(ColorYio.purple)
                .setText(" ");
    }


    /**
     * Each check button after the first clones the one before and stacks under it.
     */
    private void createCheckButtons() {
        // The height and font set here carry over to the three clones below; only their name,
        // reaction and position change.
        chkSuperUser = uiFactory.getCheckButton().setParent(panel)
                .setHeight(0.05).setFont(Fonts.miniFont)
                .setName("Super user").alignTop(0.06)
                .setReaction(getChkSuperUserReaction());

        // previousElement is chkSuperUser here, because the new check button became the newest
        // element when getCheckButton returned.
        chkUnlockLevels = uiFactory.getCheckButton().clone(previousElement)
                .alignUnder(previousElement, 0)
                .setName("Unlock levels")
                .setReaction(getChkUnlockLevelsReaction());

        chkConsecutiveCampaign = uiFactory.getCheckButton().clone(previousElement)
                .alignUnder(previousElement, 0)
                .setName("Consecutive campaign")
                .setReaction(getChkConsecutiveCampaignReaction());

        chkTimer = uiFactory.getCheckButton().clone(previousElement)
                .alignUnder(previousElement, 0)
                .setName("Timer")
                .setReaction(getChkTimerReaction());
    }


    /**
     * Buttons stack upward from the panel bottom, so the last one made is the top one.
     */
    private void createButtons() {
        uiFactory.getButton().setParent(panel)
                .setSize(0.8, 0.045).centerHorizontal()
                .setBackground(BackgroundYio.gray)
                .alignBottom(0.02)
                .applyText("Force difficulty")
                .setReaction(getOpenSceneReaction(Scenes.forceDifficulty));

        // These clone the force difficulty button, so they share its size and gray background:
        // "Debug tests" sits directly above it and "Test screen" above that.
        addButton("Debug tests", Scenes.debugTests);
        addButton("Test screen", Scenes.testScreen);
    }


    /**
     * Relies on previousElement being the button made just before, so no other element may be
     * created between calls.
     */
    private void addButton(String text, SceneYio sceneYio) {
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignAbove(previousElement, 0.008)
                .applyText(text)
                .setReaction(getOpenSceneReaction(sceneYio));
    }


    private Reaction getChkSuperUserReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Runs on tap, reads the new checked state and writes it to the flag; nothing else
                // happens.
                DebugFlags.superUserEnabled = chkSuperUser.isChecked();
            }
        };
    }


    private Reaction getChkUnlockLevelsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.unlockLevels = chkUnlockLevels.isChecked();
            }
        };
    }


    private Reaction getChkConsecutiveCampaignReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.consecutiveCampaign = chkConsecutiveCampaign.isChecked();
            }
        };
    }


    private Reaction getChkTimerReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.timerVisible = chkTimer.isChecked();
            }
        };
    }


    /**
     * Needed because the scene is built once and the flags may have changed since; without it the
     * check buttons would show stale states.
     */
    private void loadValues() {
        chkSuperUser.setChecked(DebugFlags.superUserEnabled);
        chkUnlockLevels.setChecked(DebugFlags.unlockLevels);
        chkConsecutiveCampaign.setChecked(DebugFlags.consecutiveCampaign);
        chkTimer.setChecked(DebugFlags.timerVisible);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }
}
