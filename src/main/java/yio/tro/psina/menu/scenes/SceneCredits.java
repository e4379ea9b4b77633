/*
 * Credits screen on a green background: one credits view covering the whole 1×1 screen, with a
 * back button to the main menu.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

/**
 * Scrolling credits, shown after the last campaign level.
 */
public class SceneCredits extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    /**
     * The credits fill the screen, so the back button is made after them to stay on top.
     */
    @Override
    protected void initialize() {
        uiFactory.getCreditsViewElement()
                .setSize(1, 1);
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
    }
}
