/*
 * Final stand: the single flag first gathers on the active cell around this AI's cyber brain that
 * lies closest to the centre of the field. A periodic check decides when to launch an attack,
 * which happens once combat units make up more than three quarters of all units or converter
 * queues hold fewer than two units per converter. The attack spreads over free active cells from
 * the flag's current cell and sends the flag to the reached cell nearest the enemy brain. Without
 * a target faction or enemy brain the AI falls back to patrol. The mood never ends by itself.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;

public class MoodLastEffort extends AbstractAiMood{

    RepeatYio<MoodLastEffort> repeatCheckForAttack;
    WaveWorker waveActiveEmpty;
    /**
     * Set once the attack is launched; from then on apply does nothing until onBegin clears it.
     */
    boolean attackStarted;


    public MoodLastEffort(ArtificialIntelligence ai) {
        super(ai);

        initRepeats();
        initWaves();
    }


    private void checkToStartAttack() {
        if (attackStarted) return;
        if (!shouldStartAttack()) return;

        startAttack();
    }


    private void initRepeats() {
        // Periodic trigger for checkToStartAttack, advanced by apply only until the attack starts.
        repeatCheckForAttack = new RepeatYio<MoodLastEffort>(this, 6) {
            @Override
            public void performAction() {
                parent.checkToStartAttack();
            }
        };
        repeatCheckForAttack.setIgnoreRefreshRate(true);
    }


    private void initWaves() {
        waveActiveEmpty = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell previousCell) {
                if (!cell.active) return false;
                // The attack wave spreads only over active cells without a building.
                if (cell.hasBuilding()) return false;

                return true;
            }
        };
    }


    private void startAttack() {
        // Set before any other step so the decision is made only once, even when the fallback to
        // patrol is taken.
        attackStarted = true;

        updateTargetFaction();
        if (targetFaction != null && getCyberBrain(targetFaction) != null) {
            Flag flag = getFirstFlag();
            Cell targetCell = findCellToAttack();
            flag.relocate(targetCell);
        } else {
            ai.aiArmy.setMood(MoodType.patrol);
        }
    }


    /**
     * Fills the shared tempCellsList with active cells bordering the brain from outside; it stays
     * empty when there is no brain.
     */
    private void updateTempCellsList() {
        tempCellsList.clear();
        Building cyberBrain = getCyberBrain();
        if (cyberBrain == null) return;

        for (Cell occupiedCell : cyberBrain.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (!adjacentCell.active) continue;
                if (cyberBrain.contains(adjacentCell)) continue;
                tempCellsList.add(adjacentCell);
            }
        }
    }


    /**
     * Puts tempPoint at the centre of the cell field's rectangle, the reference point for where
     * the flag gathers.
     */
    private void updateTempPoint() {
        RectangleYio position = objectsLayer.cellField.position;
        tempPoint.set(
                position.x + position.width / 2,
                position.y + position.height / 2
        );
    }


    @Override
    void apply() {
        if (attackStarted) return;

        repeatCheckForAttack.move();
    }


    int countConverters() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;

            counter++;
        }
        return counter;
    }


    int countUnitsInQueues() {
        int counter = 0;
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;

            // The cast to BbConverter relies on isConverter having passed for this building.
            counter += ((BbConverter) building.behavior).queue.size();
        }
        return counter;
    }


    Cell findCellToAttack() {
        Flag flag = getFirstFlag();
        Cell temporaryStart = flag.currentCell;
        // tempCellsList is handed to the wave and then searched for the cell nearest the enemy
        // brain's centre.
        waveActiveEmpty.apply(temporaryStart, tempCellsList);
        PointYio enemyBrainCenter = getCyberBrain(targetFaction).position.center;
        Cell targetCell = findClosestCell(tempCellsList, enemyBrainCenter);
        return targetCell;
    }


    /**
     * Linear search for the cell whose centre is nearest to target by fastDistanceTo; returns null
     * for an empty list and keeps the earlier cell on ties.
     */
    Cell findClosestCell(ArrayList<Cell> list, PointYio target) {
        Cell bestCell = null;
        float bestDistance = 0;
        float distance;
        for (Cell cell : list) {
            distance = target.fastDistanceTo(cell.position.center);
            if (bestCell == null || distance < bestDistance) {
                bestCell = cell;
                bestDistance = distance;
            }
        }
        return bestCell;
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
        return MoodType.last_effort;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return false;
    }


    @Override
    boolean isReadyToFinish() {
        return false;
    }


    @Override
    void onBegin() {
        attackStarted = false;
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        relocateFlagToCyberBrain(getFirstFlag());
    }


    void relocateFlagToCyberBrain(Flag flag) {
        if (getCyberBrain() == null) return;

        updateTempCellsList();
        updateTempPoint();
        // Without free neighbours the flag goes onto the brain's first cell instead.
        if (tempCellsList.size() == 0) {
            flag.relocate(getCyberBrain().occupiedCells[0]);
            return;
        }

        flag.relocate(findClosestCell(tempCellsList, tempPoint));
    }


    boolean shouldStartAttack() {
        // Example: 16 units with 13 in combat gives 13 > 12, so the attack starts. Otherwise 3
        // converters need 6 queued units: 5 queued starts the attack, 6 does not.
        if (countCombatUnits() > getUnits().size() * 0.75) return true;

        int unitsInQueues = countUnitsInQueues();
        int neededCapacity = countConverters() * 2;
        if (unitsInQueues < neededCapacity) return true;

        return false;
    }
}
