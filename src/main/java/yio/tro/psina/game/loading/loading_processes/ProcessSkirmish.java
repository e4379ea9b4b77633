/*
 * Generates a skirmish level. prepare seeds one Random from the chosen seed and sets the size.
 * createBasicStuff picks the factions and hands the layout and generation parameters to
 * GenMainWorker. createAdvancedStuff adds decorations, the fog setting and the single victory
 * goal. Every random choice, decorations included, comes from that one Random, which is null until
 * prepare runs.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.level_generator.GenMainWorker;
import yio.tro.psina.game.general.level_generator.GenParameters;
import yio.tro.psina.game.general.level_generator.LayoutParameters;
import yio.tro.psina.game.loading.LoadingManager;

/**
 * A generated level from the skirmish settings. The same seed always gives the same level.
 * Difficulty and human faction need nothing here: the AI manager and the factions worker read
 * them from the loading parameters.
 */
public class ProcessSkirmish extends AbstractLoadingProcess{

    private Random random;


    public ProcessSkirmish(LoadingManager loadingManager) {
        super(loadingManager);
        random = null;
    }


    private void createDecorations() {
        getObjectsLayer().decorationsManager.randomize(random, 1);
        getObjectsLayer().decorationsManager.update();
    }


    /**
     * The green-red mode gives exactly green and red. Otherwise the human faction goes first and
     * the rest are filled in enum order, e.g. 3 factions with a blue player give blue, green, red.
     */
    private Faction[] decideFactions() {
        if (loadingParameters.greenRedMode) {
            return new Faction[]{Faction.green, Faction.red};
        }
        ArrayList<Faction> list = new ArrayList<>();
        // With no human faction, the list is filled in enum order alone.
        if (loadingParameters.humanFaction != null) {
            list.add(loadingParameters.humanFaction);
        }
        for (Faction faction : Faction.values()) {
            // If factionsQuantity exceeds the number of factions, the loop just ends with all of
            // them; a quantity of 1 or less still keeps the human faction.
            if (list.size() >= loadingParameters.factionsQuantity) break;
            if (list.contains(faction)) continue;
            list.add(faction);
        }
        return list.toArray(new Faction[0]);
    }


    private void generateLevel() {
        GenParameters genParameters = new GenParameters(random);
        // LayoutParameters draws from the same Random right after GenParameters, so this order
        // fixes the level for a given seed.
        genParameters.setLayoutParameters(new LayoutParameters(random));
        genParameters.setFactions(decideFactions());
        new GenMainWorker(getObjectsLayer()).apply(genParameters);
    }


    @Override
    public void createAdvancedStuff() {
        createDecorations();
        // Fog is enabled or disabled before update, so the update works with the chosen setting.
        getObjectsLayer().fogManager.enabled = loadingParameters.fog;
        getObjectsLayer().fogManager.update();
        getObjectsLayer().goalsManager.addGoal(GoalType.destroy_all_enemies, 0);
    }


    @Override
    public void createBasicStuff() {
        generateLevel();
    }


    @Override
    public void prepare() {
        random = new Random(loadingParameters.seed);
        initGameMode(GameMode.skirmish);
        initLevelSize(loadingParameters.levelSize);
    }
}
