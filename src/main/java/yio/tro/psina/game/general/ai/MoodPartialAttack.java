/*
 * Limited attack: patrol flags stay home while the first flag, weighted at least 2, is sent to a
 * random building of the target faction. The mood ends after armed-unit deaths reach 45% of the
 * combat units counted at start.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodPartialAttack extends AbstractAiMood{

    int unitDeathCount, targetDeaths;

    public MoodPartialAttack(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
        checkToContinueAttack(getFirstFlag());
    }


    @Override
    Cell getCellForNewFlag() {
        return findCellForPatrol();
    }


    @Override
    int getDesiredAmountOfFlags() {
        return getDefaultAmountOfFlagsForPatrol() + 1;
    }


    @Override
    public MoodType getType() {
        return MoodType.partial_attack;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        // Weight 1 marks patrol flags; the attacking flag gets a larger weight in regroupFlags.
        return flag.weight == 1;
    }


    @Override
    boolean isReadyToFinish() {
        return unitDeathCount >= targetDeaths;
    }


    @Override
    void onBegin() {
        updateTargetFaction();
        unitDeathCount = 0;
        // Example: 20 combat units give targetDeaths 9; with 0 units the limit is 0, which makes
        // the mood ready to finish at once.
        targetDeaths = (int) (countCombatUnits() * 0.45);
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {
        randomizeCounter(flag);
    }


    @Override
    public void onUnitDied(Unit unit) {
        if (!unit.hasWeapon()) return;

        unitDeathCount++;
    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        // Example: with 3 flags the attacking flag gets weight 3; with a single flag it still gets
        // 2.
        int desiredWeight = Math.max(2, countFlags());
        getFirstFlag().setWeight(desiredWeight);
        relocateFlagToRandomBuilding(getFirstFlag(), targetFaction);
    }
}
