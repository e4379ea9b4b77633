/*
 * Turns fog on or off from the "fog" section, then calls update so the fog manager acts on the new
 * flag.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwFog extends AbstractImportWorker {

    public IwFog(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Only "true", in any letter case, enables fog; any other text, or null, disables it.
        getObjectsLayer().fogManager.enabled = Boolean.valueOf(source);
        getObjectsLayer().fogManager.update();
    }


    @Override
    protected String getDefaultSectionName() {
        return "fog";
    }


}
