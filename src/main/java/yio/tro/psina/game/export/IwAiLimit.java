/*
 * Reads the ai_limit section, a space-separated pair such as "40 300" that sets the AI buildings
 * limit to 40 and its peaceful time to 300.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ai.AiManager;

public class IwAiLimit extends AbstractImportWorker {

    public IwAiLimit(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // A null, empty or "-" source leaves both values unchanged; a source of only spaces splits
        // to an empty array and is skipped below.
        if (source == null) return;
        if (source.length() == 0) return;
        if (source.equals("-")) return;

        String[] split = source.split(" ");
        if (split.length == 0) return;
        AiManager aiManager = getObjectsLayer().aiManager;
        aiManager.buildingsLimit = Integer.valueOf(split[0]);

        if (split.length < 2) return;
        aiManager.peacefulTime = Integer.valueOf(split[1]);
    }


    @Override
    protected String getDefaultSectionName() {
        return "ai_limit";
    }


}
