/*
 * Builds an info page whose back reaction opens settings. Under it, it adds a row of three
 * buttons, each opening another info scene: special thanks, what to watch and privacy policy.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.Scenes;

/**
 * Info page opened from the settings. Below the text it links to the other info pages.
 */
public class SceneAboutGame extends AbstractInfoScene {

    /**
     * Three buttons in one row under the info panel: 0.9 wide in all, two 0.03 gaps.
     */
    private void createButtons() {
        // The centred button starts at (1 - 0.28) / 2 = 0.36, which is 0.05 + 0.28 + 0.03, so the
        // gaps on both sides of it match.
        uiFactory.getButton()
                .setSize(0.28, 0.06)
                .alignLeft(0.05)
                .alignBottom(0.04)
                .applyText("special_thanks")
                .setReaction(getOpenSceneReaction(Scenes.specialThanks));

        uiFactory.getButton()
                .setSize(0.28, 0.06)
                .centerHorizontal()
                .alignBottom(0.04)
                .applyText("what_to_watch")
                .setReaction(getOpenSceneReaction(Scenes.whatToWatch));

        uiFactory.getButton()
                .setSize(0.28, 0.06)
                .alignRight(0.05)
                .alignBottom(0.04)
                .applyText("privacy_policy")
                .setReaction(getOpenSceneReaction(Scenes.privacyPolicy));
    }


    /**
     * Shorter than the default, so the panel (centred at 0.45) leaves room for the buttons.
     */
    @Override
    protected double getHeight() {
        return 0.6;
    }


    @Override
    protected void initialize() {
        createInfoMenu("about_game", getOpenSceneReaction(Scenes.settings));
        createButtons();
    }
}
