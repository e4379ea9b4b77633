/*
 * Rebuilds a level from its code by running one import worker per section. Each worker is a fresh
 * instance given the same levelCode, and they run in a fixed order that differs from the export
 * order.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwAdvancedStuff extends AbstractImportWorker {

    public IwAdvancedStuff(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        // Minerals must load before buildings, because IwBuildings ends by attaching each mineral
        // that sits on a building cell to that building; the units limit is likewise read before
        // the units.
        new IwMinerals(gameController).perform(levelCode);
        new IwUnitsLimit(gameController).perform(levelCode);
        new IwBuildings(gameController).perform(levelCode);
        new IwUnits(gameController).perform(levelCode);
        new IwFog(gameController).perform(levelCode);
        new IwGoals(gameController).perform(levelCode);
        new IwBarbarians(gameController).perform(levelCode);
        new IwCustomMessages(gameController).perform(levelCode);
        new IwLighting(gameController).perform(levelCode);
        new IwAncientEyes(gameController).perform(levelCode);
        new IwUpgrades(gameController).perform(levelCode);
        new IwConstructionPlans(gameController).perform(levelCode);
        new IwFlags(gameController).perform(levelCode);
        new IwProgressData(gameController).perform(levelCode);
        new IwStatistics(gameController).perform(levelCode);
        new IwDebris(gameController).perform(levelCode);
        new IwCamera(gameController).perform(levelCode);
        new IwHumanFaction(gameController).perform(levelCode);
        new IwEditor(gameController).perform(levelCode);
        new IwAiLimit(gameController).perform(levelCode);
    }


    @Override
    protected String getDefaultSectionName() {
        return "launch_data";
    }

}
