/*
 * Reads which faction the human plays from the "human_faction" section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;

public class IwHumanFaction extends AbstractImportWorker {

    public IwHumanFaction(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Text that names no Faction constant, or null, leaves humanFaction null instead of
        // failing the import.
        try {
            getObjectsLayer().factionsWorker.humanFaction = Faction.valueOf(source);
        }catch (Exception e) {
            getObjectsLayer().factionsWorker.humanFaction = null;
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "human_faction";
    }

}
