/*
 * Runs an AI attack in two stages with two flags. A light first flag is sent first as a sabotage
 * strike on a random building of the target faction, which starts a 20-step countdown on the
 * heavier last flag. When the countdown ends, the main attack sends the last flag to a random
 * target building as well. The mood finishes once deaths of armed units reach 70% of the combat
 * units counted at the start.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodAttackWithDistraction extends AbstractAiMood{

    boolean sentToSabotage;
    boolean mainAttackStarted;
    int unitDeathCount;
    int targetDeaths;


    public MoodAttackWithDistraction(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    void apply() {
        Flag flag1 = getFirstFlag();
        checkToStartSabotage(flag1);

        Flag flag2 = getLastFlag();
        checkToStartAttack(flag2);
        if (mainAttackStarted) {
            checkToContinueAttack(flag2);
        }
    }


    void checkToStartAttack(Flag flag2) {
        if (!sentToSabotage) return;
        if (mainAttackStarted) return;

        if (flag2.aiCounter > 0) {
            flag2.aiCounter--;
            return;
        }

        mainAttackStarted = true;
        relocateFlagToRandomBuilding(flag2, targetFaction);
    }


    void checkToStartSabotage(Flag flag1) {
        if (sentToSabotage) return;
        // Sabotage begins once the first flag's proximity is no longer above 0.7, or once 5 armed
        // units have died.
        if (flag1.gravitationalField.proximity > 0.7f && unitDeathCount < 5) return;

        sentToSabotage = true;
        relocateFlagToRandomBuilding(flag1, targetFaction);
        // checkToStartAttack also runs in the same apply call and decrements this to 19. The main
        // attack therefore starts on the 21st apply call, counting the one that began the
        // sabotage.
        getLastFlag().aiCounter = 20;
    }


    @Override
    Cell getCellForNewFlag() {
        return getRandomCellOnNearbyTerritories();
    }


    @Override
    int getDesiredAmountOfFlags() {
        return 2;
    }


    @Override
    public MoodType getType() {
        return MoodType.attack_with_distraction;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return false;
    }


    @Override
    boolean isReadyToFinish() {
        return unitDeathCount >= targetDeaths;
    }


    @Override
    void onBegin() {
        updateTargetFaction();
        sentToSabotage = false;
        mainAttackStarted = false;
        unitDeathCount = 0;
        // Truncated, so 9 combat units give a target of 6, and a single unit gives 0, which makes
        // isReadyToFinish true at once.
        targetDeaths = (int) (0.7 * countCombatUnits());
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    public void onUnitDied(Unit unit) {
        // Only deaths of units that carry a weapon count toward finishing.
        if (!unit.hasWeapon()) return;
        unitDeathCount++;
    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();

        Flag firstFlag = getFirstFlag();
        Flag lastFlag = getLastFlag();
        // The first flag gets weight 1 and the last flag weight 7. Both flags are then moved
        // toward the target faction's base.
        firstFlag.setWeight(1);
        lastFlag.setWeight(7);
        relocateFlagCloserToEnemyBase(firstFlag, targetFaction);
        relocateFlagCloserToEnemyBase(lastFlag, targetFaction);
    }
}
