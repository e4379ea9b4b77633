/*
 * Restores stored progress by passing the "progress_data" section text to the objects layer's
 * progress data storage for decoding.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwProgressData extends AbstractImportWorker {

    public IwProgressData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().progressDataStorage.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "progress_data";
    }


}
