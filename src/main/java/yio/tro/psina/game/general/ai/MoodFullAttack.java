/*
 * All-out assault: a single flag goes to a random building of the target faction chosen in
 * onBegin, and apply keeps pressing through checkToContinueAttack. The mood ends once armed-unit
 * deaths reach 70% of the combat units counted at start; for example, 20 units allow 14 deaths
 * before it is ready to finish.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodFullAttack extends AbstractAiMood{

    int unitDeathCount, targetDeaths;

    public MoodFullAttack(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    void apply() {
        checkToContinueAttack(getLastFlag());
    }


    @Override
    Cell getCellForNewFlag() {
        return null;
    }


    @Override
    int getDesiredAmountOfFlags() {
        return 1;
    }


    @Override
    public MoodType getType() {
        return MoodType.full_attack;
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
        unitDeathCount = 0;
        targetDeaths = (int) (countCombatUnits() * 0.7);
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {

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
        relocateFlagToRandomBuilding(getLastFlag(), targetFaction);
    }
}
