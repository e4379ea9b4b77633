/*
 * Stores the raw "pm_name" section text as the controller's pmName, with no parsing or checking.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwPmName extends AbstractImportWorker {

    public IwPmName(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        gameController.pmName = source;
    }


    @Override
    protected String getDefaultSectionName() {
        return "pm_name";
    }


}
