/*
 * Heavy defense of the base: one flag is kept moving onto enemies inside the defense area. Deaths
 * of armed own units are counted from onBegin on. The mood finishes once the base area is free of
 * enemies, or switches to accumulation when the fight looks lost.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.RepeatYio;

public class MoodDefenseMajor extends AbstractAiMood{

    RepeatYio<MoodDefenseMajor> repeatCheckToBackOff;
    int unitDeathCount;


    public MoodDefenseMajor(ArtificialIntelligence ai) {
        super(ai);

        initRepeats();
    }


    private void initRepeats() {
        // Periodic trigger for checkToBackOff, advanced by apply through move().
        repeatCheckToBackOff = new RepeatYio<MoodDefenseMajor>(this, 10) {
            @Override
            public void performAction() {
                parent.checkToBackOff();
            }
        };
        repeatCheckToBackOff.setIgnoreRefreshRate(true);
    }


    @Override
    void apply() {
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
        repeatCheckToBackOff.move();
    }


    void checkToBackOff() {
        int ownUnits = countCombatUnits();
        int enemyUnits = ai.aiArmy.countEnemiesInBaseArea();

        // Fewer than 10 attackers are never a reason to retreat.
        if (enemyUnits < 10) return;

        // Holds while own units number at least half the enemies, unless deaths exceed 1.2 times
        // the enemy count. Example: 20 enemies, 12 own units, 25 deaths gives 12 >= 10 but 25 >
        // 24, so the AI backs off; with 24 deaths it holds.
        if (ownUnits >= enemyUnits / 2) {
            if (unitDeathCount > enemyUnits * 1.2d) {
                // pass
            } else {
                return;
            }
        }

        ai.aiArmy.setMood(MoodType.accumulation);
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
        return MoodType.defense_major;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return false;
    }


    @Override
    boolean isReadyToFinish() {
        return !ai.aiArmy.areEnemiesInBaseArea();
    }


    @Override
    void onBegin() {
        updateDefenseArea();
        unitDeathCount = 0;
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    public void onUnitDied(Unit unit) {
        // Only armed units count as losses.
        if (!unit.hasWeapon()) return;

        unitDeathCount++;
    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        getFirstFlag().aiCounter = 0;
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
    }
}
