/*
 * Passes the debris section text unchanged to the debris worker's decode, which does all parsing
 * for this section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwDebris extends AbstractImportWorker {

    public IwDebris(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().debrisWorker.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "debris";
    }


}
