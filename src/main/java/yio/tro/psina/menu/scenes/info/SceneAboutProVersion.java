/*
 * Builds an info page with the paid version text, whose back reaction opens the campaign scene.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.Scenes;

/**
 * Explains the paid version. Opened from the campaign list, so back returns there.
 */
public class SceneAboutProVersion extends AbstractInfoScene {

    @Override
    protected void initialize() {
        createInfoMenu("about_pro_version", getOpenSceneReaction(Scenes.campaign));
    }
}
