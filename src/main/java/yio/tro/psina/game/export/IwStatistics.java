/*
 * Restores statistics by handing the "statistics" section text to the objects layer's statistics
 * data, which parses it in decode.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwStatistics extends AbstractImportWorker {

    public IwStatistics(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().statisticsData.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "statistics";
    }


}
