/*
 * Hands the construction_plans section text as is to the construction plans manager, whose decode
 * does all parsing here.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwConstructionPlans extends AbstractImportWorker {

    public IwConstructionPlans(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().constructionPlansManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "construction_plans";
    }


}
