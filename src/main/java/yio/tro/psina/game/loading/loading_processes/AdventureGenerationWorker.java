/*
 * Fills an existing objects layer with a freshly generated level. apply() stores the difficulty,
 * Random and parameters in fields that every helper reads, then runs a fixed order: clear the old
 * level, set the human faction, set the barbarian behavior, generate the field, then add the goals
 * and barbarians that the template asks for. Each later step depends on an earlier one, so the
 * order must stay as it is.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.level_generator.GenMainWorker;
import yio.tro.psina.game.general.level_generator.GenParameters;
import yio.tro.psina.game.general.level_generator.LayoutParameters;
import yio.tro.psina.game.general.units.WeaponType;

/**
 * Rebuilds the current level in place from a template: field, cyber brains, units and minerals
 * through GenMainWorker, then barbarians and goals. Everything random comes from the given
 * Random, so the same seed gives the same level.
 */
public class AdventureGenerationWorker {

    // Read by CampaignManager when DebugFlags.forceAdventureDifficulty is set.
    public static Difficulty forcedDifficulty = Difficulty.expert;
    ObjectsLayer objectsLayer;
    /**
     * Set by apply(); the helpers read it through getDifficultyMultiplier(), which would fail on
     * null.
     */
    Difficulty difficulty;
    /**
     * The only source of randomness; the order of draws decides the level, so adding or moving a
     * draw changes every level made from a given seed.
     */
    Random random;
    AgwParameters parameters;


    public AdventureGenerationWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        difficulty = null;
        random = null;
        parameters = null;
    }


    private void addWaves() {
        // Waves come every one to two minutes and grow by two units each time.
        int quantity = 3 + random.nextInt(3);
        int time = 0;
        for (int i = 0; i < quantity; i++) {
            time += 60 + random.nextInt(60);
            BarbarianWaveData waveData = new BarbarianWaveData();
            waveData.time = time;
            // Wave i has 3 + 2i units times the multiplier, truncated and never below one: on easy
            // the first wave is (int) 1.8 = 1, and on expert the third is (int) 12.6 = 12.
            waveData.quantity = Math.max(1, (int) ((3 + 2 * i) * getDifficultyMultiplier()));
            waveData.weaponType = WeaponType.cigarette;
            getBarbariansManager().activeBarbariansWorker.waves.add(waveData);
        }
    }


    private void applyTemplate() {
        // Classic and any template without a case of its own get only the destroy-all-enemies
        // goal.
        switch (parameters.template) {
            default:
                objectsLayer.goalsManager.addGoal(GoalType.destroy_all_enemies, 0);
                break;
            case passive_barbarians:
                placePassiveBarbarians();
                break;
            case active_barbarians:
                placeActiveBarbarians();
                break;
        }
    }


    /**
     * Also works inside a running editor level, so everything from the previous level goes
     * first.
     */
    private void clearLevel() {
        objectsLayer.unitsManager.clear();
        objectsLayer.buildingsManager.clear();
        objectsLayer.mineralsManager.clear();
        // Construction plans and flags are kept per faction, so each faction is cleared in turn.
        for (Faction faction : Faction.values()) {
            objectsLayer.constructionPlansManager.clear(faction);
            objectsLayer.flagsManager.clear(faction);
        }
        objectsLayer.goalsManager.clear();
        getBarbariansManager().clear();
        // Resets the behavior and faction so that a classic level made after a barbarian one keeps
        // no barbarian settings; prepareBarbarians() sets them again when needed.
        getBarbariansManager().setBehavior(BarbarianBehavior.none);
        getBarbariansManager().setFaction(null);
        objectsLayer.decorationsManager.clear();
        objectsLayer.lightingManager.clear();
        objectsLayer.ancientEyesManager.clear();
        // Runs last, after every object on the cells has been removed.
        objectsLayer.cellField.clearForAutomation();
    }


    private Faction[] decideFactions() {
        // With barbarians the human is alone on the field, which barbarian mode allows.
        if (isBarbarianTemplate()) {
            return new Faction[]{parameters.humanFaction};
        }
        // For classic levels the enemy faction gets a base of its own from the generator.
        return new Faction[]{parameters.humanFaction, getEnemyFaction()};
    }


    private void generateField() {
        GenParameters genParameters = new GenParameters(random);
        genParameters.setLayoutParameters(new LayoutParameters(random));
        // Tells the generator that barbarians take the place of a second faction, matching the
        // single faction passed next.
        genParameters.setBarbarianMode(isBarbarianTemplate());
        genParameters.setFactions(decideFactions());
        new GenMainWorker(objectsLayer).apply(genParameters);
    }


    private BarbariansManager getBarbariansManager() {
        return objectsLayer.barbariansManager;
    }


    /**
     * Scales the size of the barbarian forces; any difficulty other than the three listed gets 1.
     */
    private float getDifficultyMultiplier() {
        switch (difficulty) {
            default:
                return 1;
            case easy:
                return 0.6f;
            case hard:
                return 1.4f;
            case expert:
                return 1.8f;
        }
    }


    /**
     * The first faction in enum order that is not the human one, e.g. red for a green player.
     */
    private Faction getEnemyFaction() {
        for (Faction faction : Faction.values()) {
            if (faction == parameters.humanFaction) continue;
            return faction;
        }
        // Reached only if every faction equals the human one.
        return null;
    }


    /**
     * About one level in four has barbarians.
     */
    static AgwTemplateType getRandomTemplate(Random random) {
        // Splits the unit interval: below 0.15 gives passive (15%), 0.15 up to 0.25 gives active
        // (10%), and the rest is classic (75%). For example, 0.2 gives active_barbarians.
        double value = random.nextDouble();
        if (value < 0.15) return AgwTemplateType.passive_barbarians;
        if (value < 0.25) return AgwTemplateType.active_barbarians;
        return AgwTemplateType.classic;
    }


    private boolean isBarbarianTemplate() {
        // Any template other than classic counts, so a new template constant becomes a barbarian
        // template by default.
        return parameters.template != AgwTemplateType.classic;
    }


    private void placeActiveBarbarians() {
        // The spawns are placed far from the human cyber brain, so the field must exist.
        getBarbariansManager().randomlyPlaceSpawns(random);
        addWaves();
        objectsLayer.goalsManager.addGoal(GoalType.survive_waves, 0);
    }


    private void placePassiveBarbarians() {
        PassiveBarbariansWorker passiveBarbariansWorker = getBarbariansManager().passiveBarbariansWorker;
        // Twenty times the multiplier, truncated: 12 on easy, 20 at multiplier 1, 28 on hard and
        // 36 on expert.
        passiveBarbariansWorker.setOverallArmySize((int) (20 * getDifficultyMultiplier()));
        passiveBarbariansWorker.setWeaponType(WeaponType.cigarette);
        // Two to four hiding spots.
        passiveBarbariansWorker.randomizeHidingSpots(random, 2 + random.nextInt(3));
        // Runs after the spots exist, since the army is split between them.
        passiveBarbariansWorker.updateAverageGroupSize();
        objectsLayer.goalsManager.addGoal(GoalType.destroy_all_enemies, 0);
    }


    /**
     * The behavior must be known before generation: the minerals worker reads it.
     */
    private void prepareBarbarians() {
        switch (parameters.template) {
            default:
                break;
            case passive_barbarians:
                getBarbariansManager().setBehavior(BarbarianBehavior.passive);
                getBarbariansManager().setFaction(getEnemyFaction());
                break;
            case active_barbarians:
                getBarbariansManager().setBehavior(BarbarianBehavior.active);
                getBarbariansManager().setFaction(getEnemyFaction());
                break;
        }
    }


    /**
     * Sets the human faction before barbarians and generation, since both read it through the
     * parameters and the factions worker. Barbarian settings come before generateField() because
     * generation reads them, and applyTemplate() comes after it because it needs the finished
     * field.
     */
    public void apply(Difficulty difficulty, Random random, AgwParameters parameters) {
        this.difficulty = difficulty;
        this.random = random;
        this.parameters = parameters;
        clearLevel();
        objectsLayer.factionsWorker.humanFaction = parameters.humanFaction;
        prepareBarbarians();
        generateField();
        applyTemplate();
    }
}
