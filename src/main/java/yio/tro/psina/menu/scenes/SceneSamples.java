package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

/**
 * Debug scene opened from the secret screen. Nothing in the code tells its content, so it only
 * shows its title and a way back.
 */
public class SceneSamples extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.dark;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));

        uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.1)
                .centerHorizontal()
                .alignTop(0.15)
                .setTitle("Samples")
                .setText(" ");
    }
}
