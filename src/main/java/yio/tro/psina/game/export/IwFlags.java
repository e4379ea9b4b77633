/*
 * Restores flags by passing the "flags" section text to the objects layer's flags manager, which
 * does all of the parsing.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwFlags extends AbstractImportWorker {

    public IwFlags(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().flagsManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "flags";
    }

}
