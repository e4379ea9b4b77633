/*
 * Info page for the special thanks text; back opens the about game page.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.Scenes;

public class SceneSpecialThanks extends AbstractInfoScene {

    @Override
    protected void initialize() {
        createInfoMenu("special_thanks_text", getOpenSceneReaction(Scenes.aboutGame));
    }
}
