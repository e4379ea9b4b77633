/*
 * Small raid: patrol flags stay home while the first flag, at weight 2, is first moved toward the
 * target faction's base. Once its proximity drops low enough, that flag is redirected onto a
 * random enemy building. The mood ends after armed-unit deaths reach 5% of the combat units
 * counted at start.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodSabotage extends AbstractAiMood{

    int unitDeathCount, targetDeaths;
    boolean sentToSabotage;


    public MoodSabotage(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
        checkToStartSabotage(getFirstFlag());
    }


    void checkToStartSabotage(Flag flag) {
        if (sentToSabotage) return;
        // The redirect happens once, when proximity is 0.7 or below; sentToSabotage then stops
        // later calls from moving the flag again.
        if (flag.gravitationalField.proximity > 0.7f) return;

        sentToSabotage = true;
        relocateFlagToRandomBuilding(flag, targetFaction);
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
        return MoodType.sabotage;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return flag.weight == 1;
    }


    @Override
    boolean isReadyToFinish() {
        return unitDeathCount >= targetDeaths;
    }


    @Override
    void onBegin() {
        updateTargetFaction();
        sentToSabotage = false;
        unitDeathCount = 0;
        // Example: 40 combat units give 2 allowed deaths; with fewer than 20 units the limit is 0,
        // so the mood is ready to finish at once.
        targetDeaths = (int) (countCombatUnits() * 0.05);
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
        getFirstFlag().setWeight(2);
        relocateFlagCloserToEnemyBase(getFirstFlag(), targetFaction);
    }
}
