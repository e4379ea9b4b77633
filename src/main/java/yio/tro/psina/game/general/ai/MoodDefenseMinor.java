/*
 * Light defense: patrol flags plus one heavier flag that chases enemies in the defense area.
 * onBegin sets a loss budget of a third of the combat units. Once armed-unit deaths reach it, the
 * AI escalates to defense_major, and the mood ends when the base area is free of enemies.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodDefenseMinor extends AbstractAiMood{

    int unitDeathCount, failureDeaths;


    public MoodDefenseMinor(ArtificialIntelligence ai) {
        super(ai);
    }


    private void checkToIncreaseEffort() {
        // Example: 30 combat units at start give failureDeaths 9 (9.9 truncated), so the ninth
        // armed death escalates. With fewer than 4 units the budget is 0, and the first check
        // already escalates.
        if (unitDeathCount < failureDeaths) return;

        ai.aiArmy.setMood(MoodType.defense_major);
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
        checkToIncreaseEffort();
    }


    @Override
    Cell getCellForNewFlag() {
        return findCellForPatrol();
    }


    @Override
    int getDesiredAmountOfFlags() {
        return getDefaultAmountOfFlagsForPatrol() + 1 ;
    }


    @Override
    public MoodType getType() {
        return MoodType.defense_minor;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        // Patrol flags keep weight 1; regroupFlags gives the first flag at least 2, which sets it
        // apart as the defending flag.
        return flag.weight == 1;
    }


    @Override
    boolean isReadyToFinish() {
        return !ai.aiArmy.areEnemiesInBaseArea();
    }


    @Override
    void onBegin() {
        updateDefenseArea();
        unitDeathCount = 0;
        failureDeaths = (int) (countCombatUnits() * 0.33);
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
        // The defending flag's weight is at least 2 and grows with the flag count; for example, 4
        // flags give weight 4.
        int desiredWeight = Math.max(2, countFlags());
        getFirstFlag().setWeight(desiredWeight);
        getFirstFlag().aiCounter = 0;
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
    }
}
