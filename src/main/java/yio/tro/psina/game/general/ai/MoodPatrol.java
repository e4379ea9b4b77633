/*
 * Default idle mood: every flag is a patrol flag, the count comes from
 * getDefaultAmountOfFlagsForPatrol, and the mood never reports itself finished. When onBegin finds
 * a base-area cell next to an enemy building, new patrol flags go there first. Once no such cell
 * remains, the detection flag is cleared and the inherited patrol placement is used.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;

public class MoodPatrol extends AbstractAiMood{

    boolean adjacentEnemyBuildingsDetected;

    public MoodPatrol(ArtificialIntelligence ai) {
        super(ai);
    }


    private void updatePresenceOfAdjacentEnemyBuildings() {
        Cell cell = findCellAdjacentToEnemyBuilding();
        adjacentEnemyBuildingsDetected = cell != null;
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
    }


    Cell findCellAdjacentToEnemyBuilding() {
        // Scans ai.baseArea in order and returns the first match, so new flags all get the same
        // cell while such a cell exists.
        for (Cell cell : ai.baseArea) {
            if (isAdjacentToEnemyBuilding(cell)) return cell;
        }

        return null;
    }


    @Override
    Cell findCellForPatrol() {
        if (adjacentEnemyBuildingsDetected) {
            Cell cell = findCellAdjacentToEnemyBuilding();
            if (cell != null) return cell;
            // No matching cell is left, so later calls skip this scan until the next onBegin.
            adjacentEnemyBuildingsDetected = false;
        }

        return super.findCellForPatrol();
    }


    @Override
    Cell getCellForNewFlag() {
        return findCellForPatrol();
    }


    @Override
    int getDesiredAmountOfFlags() {
        return getDefaultAmountOfFlagsForPatrol();
    }


    @Override
    public MoodType getType() {
        return MoodType.patrol;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return true;
    }


    @Override
    boolean isReadyToFinish() {
        return false;
    }


    @Override
    void onBegin() {
        updatePresenceOfAdjacentEnemyBuildings();
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {
        randomizeCounter(flag);
    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
    }
}
