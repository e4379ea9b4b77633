/*
 * Restores upgrades by handing the "upgrades" section text to the upgrades manager, which does all
 * of the decoding.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwUpgrades extends AbstractImportWorker {


    public IwUpgrades(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().upgradesManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "upgrades";
    }


}
