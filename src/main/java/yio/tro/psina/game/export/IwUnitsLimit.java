/*
 * Sets the units manager's limit from the "units_limit" section; text that is not an integer makes
 * Integer.valueOf throw NumberFormatException.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwUnitsLimit extends AbstractImportWorker {


    public IwUnitsLimit(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().unitsManager.setLimit(Integer.valueOf(source));
    }


    @Override
    protected String getDefaultSectionName() {
        return "units_limit";
    }




}
