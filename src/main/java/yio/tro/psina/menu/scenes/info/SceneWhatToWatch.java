/*
 * Info page for the what to watch text; back opens the about game page.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.Scenes;

public class SceneWhatToWatch extends AbstractInfoScene {

    @Override
    protected void initialize() {
        createInfoMenu("what_to_watch_text", getOpenSceneReaction(Scenes.aboutGame));
    }
}
