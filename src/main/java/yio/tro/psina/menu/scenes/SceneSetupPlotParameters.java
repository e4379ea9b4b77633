package yio.tro.psina.menu.scenes;

/**
 * Debug modal opened from the secret screen. Nothing in the code tells its content, so it only shows its
 * title and closes like any modal.
 */
public class SceneSetupPlotParameters extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        defaultPanel.setTitle("Setup plot parameters");
    }
}
