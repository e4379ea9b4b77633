/*
 * Runs one faction's AI army as a state machine over moods. One instance of each mood type is
 * built up front and reused, and patrol is the starting mood. Each apply call runs the current
 * mood and then, in a fixed order, may return to patrol, may start an attack, may switch to
 * defense and may unmask a spy. Every switch goes through setMood, which ends the old mood and
 * then begins and regroups the new one.
 */
package yio.tro.psina.game.general.ai;

import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;

public class AiArmy {

    /**
     * Each mood is created once and swapped in by setMood, so it keeps its own fields across
     * switches.
     */
    HashMap<MoodType, AbstractAiMood> mapMoods;
    ArtificialIntelligence ai;
    public Faction faction;
    public ObjectsLayer objectsLayer;
    public AbstractAiMood currentMood;
    /**
     * Both counters count apply calls.
     */
    int nextAttackCountDown, spyDetectionCounter;
    /**
     * Toggled on each defense check, so the check runs on every second apply call, starting with
     * the first.
     */
    boolean skipDefense;
    AiBlockDetector blockDetector;


    public AiArmy(ArtificialIntelligence ai, Faction faction) {
        this.ai = ai;
        this.faction = faction;
        objectsLayer = ai.objectsLayer;
        initMoods();
        currentMood = mapMoods.get(MoodType.patrol);
        nextAttackCountDown = 0;
        spyDetectionCounter = 1;
        skipDefense = true;
        blockDetector = new AiBlockDetector(objectsLayer, faction);
    }


    private void checkForDefense() {
        skipDefense = !skipDefense;
        if (skipDefense) return;
        // Skipped in last effort mode and while a defensive mood is already active, so an ongoing
        // defense is not restarted.
        if (ai.lastEffortMode) return;

        if (isDefensive(currentMood.getType())) return;
        if (!areEnemiesInBaseArea()) return;
        int enemies = countEnemiesInBaseArea();

        setMood(getDefenseMood(currentMood.countCombatUnits(), enemies));
    }


    private void checkToAutoFinishCurrentMood() {
        if (!currentMood.isReadyToFinish()) return;
        setMood(MoodType.patrol);
    }


    private void checkToDetectSpy() {
        // Starting at 1, the first detection happens on the second call; after that the wait is
        // 100 to 139 calls.
        if (spyDetectionCounter > 0) {
            spyDetectionCounter--;
            return;
        }

        detectSpy();

        spyDetectionCounter = 100 + YioGdxGame.random.nextInt(40);
    }


    private void checkToShowMoodChange() {
        if (DebugFlags.showAiMoodOnCyberBrain) {
        }
    }


    private void checkToStartAttack() {
        if (ai.lastEffortMode) return;
        if (currentMood.getType() != MoodType.patrol) return;

        int nextAttackCountDown = this.nextAttackCountDown;
        if (nextAttackCountDown > 0) {
            this.nextAttackCountDown = nextAttackCountDown - 1;
            return;
        }

        // No attacks start before peacefulTime seconds have been played.
        if (objectsLayer.statisticsData.secondsPlayed < ai.getAiManager().peacefulTime) return;

        // fillingCoefficient is the faction's share of the global unit limit, and
        // combatCoefficient is the share of its units that are armed. If there are no units,
        // fillingCoefficient is 0 and the check below returns before combatCoefficient is used.
        double unitsAmount = objectsLayer.factionsWorker.getUnits(faction).size();
        double fillingCoefficient = unitsAmount / (double) objectsLayer.unitsManager.limit;

        int combatUnits = currentMood.countCombatUnits();
        double combatCoefficient = combatUnits / unitsAmount;
        
        double aggressiveness = getAggressiveness();

        if (fillingCoefficient < 0.2) return;

        // check minimal combat units
        if (combatCoefficient < 0.25) return;

        // Chance per call is filling × combat × aggressiveness. For example, 60 of 200 units (0.3)
        // with 30 armed (0.5) on normal (0.4) gives 0.06.
        if (YioGdxGame.random.nextDouble() > fillingCoefficient * combatCoefficient * aggressiveness) return;

        if (areThereAnyEnemies()) {
            // A detected block returns before the countdown is reset, so the next call tries
            // again.
            if (blockDetector.checkForBlock(this)) return;

            setMood(getMoodForAttack(combatUnits, fillingCoefficient, combatCoefficient));
        }

        // The countdown is also reset when no enemy is present, giving a pause of 15 to 29 calls.
        this.nextAttackCountDown = 15 + YioGdxGame.random.nextInt(15);
    }


    /**
     * Unmasks at most one disguised enemy spider unit found in the base area per detection.
     */
    private void detectSpy() {
        for (Cell cell : ai.baseArea) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.spiderComponent.enabled) continue;
                if (!unit.spiderComponent.disguised) continue;
                unit.spiderComponent.disguised = false;
                return;
            }
        }
    }


    private MoodType getMoodForAttack(int combatUnits, double fillingCoefficient, double combatCoefficient) {

        // Fewer than 15 combat units always means sabotage, and filling above 0.9 means full
        // attack. Otherwise the roll gives sabotage 15%, partial attack 35%, attack with
        // distraction 20% and full attack 30%.
        if (combatUnits < 15) return MoodType.sabotage;
        if (fillingCoefficient > 0.9) return MoodType.full_attack;

        double r = YioGdxGame.random.nextDouble();
        if (r < 0.15) {
            return MoodType.sabotage;
        }
        if (r < 0.5) {
            return MoodType.partial_attack;
        }
        if (r < 0.7) {
            return MoodType.attack_with_distraction;
        }

        return MoodType.full_attack;
    }


    private void initMoods() {
        mapMoods = new HashMap<>();
        mapMoods.put(MoodType.patrol, new MoodPatrol(ai));
        mapMoods.put(MoodType.full_attack, new MoodFullAttack(ai));
        mapMoods.put(MoodType.partial_attack, new MoodPartialAttack(ai));
        mapMoods.put(MoodType.sabotage, new MoodSabotage(ai));
        mapMoods.put(MoodType.attack_with_distraction, new MoodAttackWithDistraction(ai));
        mapMoods.put(MoodType.accumulation, new MoodAccumulation(ai));
        mapMoods.put(MoodType.defense_major, new MoodDefenseMajor(ai));
        mapMoods.put(MoodType.defense_minor, new MoodDefenseMinor(ai));
        mapMoods.put(MoodType.last_effort, new MoodLastEffort(ai));
        mapMoods.put(MoodType.clear_block, new MoodClearBlock(ai));
    }


    void apply() {
        // The order matters: a finished mood returns to patrol before the attack check, so a new
        // attack can start in the same call, and the defense check comes after so it can override
        // an attack.
        currentMood.apply();

        checkToAutoFinishCurrentMood();
        checkToStartAttack();
        checkForDefense();
        checkToDetectSpy();
    }


    boolean areEnemiesInBaseArea() {
        for (Cell cell : ai.baseArea) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.hasWeapon()) continue;
                return true;
            }
        }
        return false;
    }


    boolean areThereAnyEnemies() {
        for (Faction faction : Faction.values()) {
            if (this.faction == faction) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;
            return true;
        }

        return false;
    }


    int countEnemiesInBaseArea() {
        int counter = 0;
        for (Cell cell : ai.baseArea) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.hasWeapon()) continue;
                counter++;
            }
        }
        return counter;
    }


    double getAggressiveness() {
        // Attack weight by difficulty: easy 0.1, normal 0.4, hard 1, and 1 for any other value.
        switch (ai.getDifficulty()) {
            case easy:
                return 0.1;
            case normal:
                return 0.4;
            case hard:
                return 1;
        }
        return 1;
    }


    MoodType getDefenseMood(int combatUnits, int enemies) {
        // Against 40 enemies, 10 combat units give accumulation (10 < 13.2). Against 8 enemies, 10
        // units give defense_major (10 < 16) and 20 units give defense_minor.
        if (combatUnits < 0.33 * enemies) {
            return MoodType.accumulation;
        } else if (combatUnits < 2 * enemies) {
            return MoodType.defense_major;
        } else {
            return MoodType.defense_minor;
        }
    }


    /**
     * Only accumulation and the two defense moods count as defensive; checkForDefense uses this to
     * avoid re-entering defense.
     */
    boolean isDefensive(MoodType moodType) {
        switch (moodType) {
            default:
                return false;
            case defense_minor:
            case defense_major:
            case accumulation:
                return true;
        }
    }


    /**
     * Sends the army back to patrol when the destroyed brain belonged to the current mood's target
     * faction.
     */
    public void onCyberBrainDestroyed(Faction faction) {
        if (currentMood.targetFaction != faction) return;
        setMood(MoodType.patrol);
    }


    public void onUnitDied(Unit unit) {
        currentMood.onUnitDied(unit);
    }


    public void setMood(MoodType moodType) {
        // Asking for the current type does nothing, so onEnd and onBegin do not rerun on the same
        // mood.
        if (currentMood.getType() == moodType) return;

        currentMood.onEnd();
        currentMood = mapMoods.get(moodType);
        currentMood.onBegin();
        currentMood.regroupFlags();

        checkToShowMoodChange();
    }
}
