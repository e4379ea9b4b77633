/*
 * Hands the ancient_eyes section text unchanged to the ancient eyes manager's decode, which does
 * all parsing for this section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwAncientEyes extends AbstractImportWorker {

    public IwAncientEyes(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().ancientEyesManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "ancient_eyes";
    }


}
