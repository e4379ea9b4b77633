/*
 * Builds the level for a calendar day. prepare() seeds a Random from the date in the loading
 * parameters, sets calendar mode and draws a level size; createBasicStuff() draws a template and
 * hands generation to AdventureGenerationWorker with the player's faction and difficulty;
 * createAdvancedStuff() scatters decorations. All three share the one Random, so the level repeats
 * only while these draws stay in the same order.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingManager;

/**
 * The level of a calendar day. Everything random is drawn from one Random seeded by the date, so
 * a day always gives the same level.
 */
public class ProcessCalendar extends AbstractLoadingProcess{

    private Random random;


    public ProcessCalendar(LoadingManager loadingManager) {
        super(loadingManager);
        // Created in prepare(), which must run before the other two steps, since they use it
        // without a null check.
        random = null;
    }


    private void createDecorations() {
        getObjectsLayer().decorationsManager.randomize(random, 1);
        getObjectsLayer().decorationsManager.update();
    }


    private LevelSize decideLevelSize() {
        LevelSize[] possibleSizes = new LevelSize[]{LevelSize.small, LevelSize.average, LevelSize.big};
        // The first draw from the seeded Random: each of the three sizes is equally likely.
        return possibleSizes[random.nextInt(possibleSizes.length)];
    }


    /**
     * For example, 5 March 2024 gives 20240305.
     */
    private long getSeed() {
        // The month and the day each fit in two decimal digits, so two different dates never give
        // the same seed.
        return loadingParameters.year * 10000L + loadingParameters.month * 100L + loadingParameters.day;
    }


    @Override
    public void createAdvancedStuff() {
        createDecorations();
    }


    @Override
    public void createBasicStuff() {
        AgwParameters agwParameters = new AgwParameters();
        // The template draw follows the size draw made in prepare(), so the two stay in a fixed
        // order.
        agwParameters.setTemplate(AdventureGenerationWorker.getRandomTemplate(random));
        agwParameters.setHumanFaction(loadingParameters.humanFaction);
        AdventureGenerationWorker agw = new AdventureGenerationWorker(getObjectsLayer());
        agw.apply(loadingParameters.difficulty, random, agwParameters);
    }


    @Override
    public void prepare() {
        // loadingParameters must already be set, since getSeed() reads it. A new Random on each
        // prepare() means loading the same date again repeats every draw.
        random = new Random(getSeed());
        initGameMode(GameMode.calendar);
        initLevelSize(decideLevelSize());
    }
}
