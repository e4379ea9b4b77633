/*
 * Passes the camera section to the game controller's camera decode; the export omits this section
 * when it had no camera controller.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwCamera extends AbstractImportWorker {

    public IwCamera(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        gameController.cameraController.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "camera";
    }
}
