/*
 * Hands the "editor" section text unchanged to the editor manager's decode. The manager is reached
 * through the objects layer's game controller, and all parsing happens there.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwEditor extends AbstractImportWorker{

    public IwEditor(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().gameController.editorManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "editor";
    }

}
