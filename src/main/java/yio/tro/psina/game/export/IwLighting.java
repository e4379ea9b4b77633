/*
 * Restores lighting by giving the "lighting" section text, unparsed, to the lighting manager's
 * decode method.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwLighting extends AbstractImportWorker {

    public IwLighting(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        getObjectsLayer().lightingManager.decode(source);
    }


    @Override
    protected String getDefaultSectionName() {
        return "lighting";
    }


}
