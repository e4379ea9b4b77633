/*
 * Generates a campaign level instead of reading one. prepare seeds the Random and picks the size.
 * createBasicStuff has AdventureGenerationWorker build the field from a template, the difficulty
 * and the human faction. createAdvancedStuff adds decorations and AI limits based on the level
 * index. prepare must run before the other two, because random is null until then.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.loading.LoadingManager;

/**
 * A generated campaign level. Everything random is drawn from one Random seeded by the level
 * index, so the same index always gives the same level.
 */
public class ProcessCampaignRandom extends AbstractLoadingProcess{

    private Random random;


    public ProcessCampaignRandom(LoadingManager loadingManager) {
        super(loadingManager);
        random = null;
    }


    private void applyAiLimits() {
        AiManager aiManager = getObjectsLayer().aiManager;
        // Both limits depend only on the level index, not on any random draw.
        aiManager.buildingsLimit = CampaignManager.getAiBuildingsLimit(loadingParameters.levelIndex);
        aiManager.peacefulTime = CampaignManager.getAiPeacefulTime(loadingParameters.levelIndex);
    }


    private void createDecorations() {
        getObjectsLayer().decorationsManager.randomize(random, 1);
        getObjectsLayer().decorationsManager.update();
    }


    /**
     * The first ten levels are small. Up to level 50 they are small or average, later ones can
     * also be big.
     */
    private LevelSize decideLevelSize() {
        int levelIndex = loadingParameters.levelIndex;
        if (levelIndex < 10) return LevelSize.small;
        // Levels 10 to 49 are small or average, each with even chance.
        if (levelIndex < 50) {
            if (random.nextBoolean()) return LevelSize.small;
            return LevelSize.average;
        }
        LevelSize[] possibleSizes = new LevelSize[]{LevelSize.small, LevelSize.average, LevelSize.big};
        return possibleSizes[random.nextInt(possibleSizes.length)];
    }


    /**
     * The first ten levels are classic.
     */
    private AgwTemplateType decideTemplate() {
        if (loadingParameters.levelIndex < 10) return AgwTemplateType.classic;
        return AdventureGenerationWorker.getRandomTemplate(random);
    }


    @Override
    public void createAdvancedStuff() {
        createDecorations();
        applyAiLimits();
    }


    @Override
    public void createBasicStuff() {
        AgwParameters agwParameters = new AgwParameters();
        agwParameters.setTemplate(decideTemplate());
        agwParameters.setHumanFaction(loadingParameters.humanFaction);
        AdventureGenerationWorker agw = new AdventureGenerationWorker(getObjectsLayer());
        // Draws continue on the same Random after the size and template choices, so adding or
        // removing a draw anywhere earlier changes every later level for the same index.
        agw.apply(loadingParameters.difficulty, random, agwParameters);
    }


    /**
     * The campaign launch gives no level size, so it is chosen here from the level index.
     */
    @Override
    public void prepare() {
        // The L suffix makes the seed arithmetic long; level 3, for example, gets 3 * 5227 + 11 =
        // 15692.
        random = new Random(loadingParameters.levelIndex * 5227L + 11);
        initGameMode(GameMode.campaign);
        initLevelSize(decideLevelSize());
    }
}
