/*
 * Runs an AI army mood that keeps a single flag at the average position of the faction's buildings
 * while forces gather. Each apply call counts down the flag's aiCounter and moves the flag once
 * the counter reaches zero. A repeat timer periodically checks whether the army is strong enough,
 * compared with the enemies in the base area, to switch to major defense. The mood can finish once
 * no enemies remain in the base area.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.RepeatYio;

public class MoodAccumulation extends AbstractAiMood{

    RepeatYio<MoodAccumulation> repeatCheckForMajorDefense;


    public MoodAccumulation(ArtificialIntelligence ai) {
        super(ai);
        initRepeats();
    }


    private Cell getRandomActiveCellCloseToReference(Cell referenceCell) {
        // Each of up to 250 tries draws a random empty active cell and accepts it only if it lies
        // within 2 cells of the reference. It returns null if no draw qualifies, or if a draw
        // finds no empty cell.
        int safetyCounter = 250;
        while (safetyCounter > 0) {
            safetyCounter--;
            Cell cell = getRandomEmptyActiveCell();
            if (cell == null) return null;
            float r = objectsLayer.cellField.cellSize * 2;
            if (referenceCell.position.center.distanceTo(cell.position.center) > r) continue;
            return cell;
        }
        return null;
    }


    /**
     * Makes up to 250 random picks among active cells and skips cells that hold a building;
     * returns null if every pick was occupied.
     */
    private Cell getRandomEmptyActiveCell() {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        int safetyCounter = 250;
        while (safetyCounter > 0) {
            safetyCounter--;
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (cell.hasBuilding()) continue;
            return cell;
        }
        return null;
    }


    private void initRepeats() {
        // Calls checkForMajorDefense on a period of 6, advanced by each apply call through move.
        repeatCheckForMajorDefense = new RepeatYio<MoodAccumulation>(this, 6) {
            @Override
            public void performAction() {
                parent.checkForMajorDefense();
            }
        };
        repeatCheckForMajorDefense.setIgnoreRefreshRate(true);
    }


    private void relocateFlag() {
        Flag flag = getFirstFlag();
        // The flag waits until its countdown runs out; randomizeCounter sets a new countdown after
        // each move.
        if (flag.aiCounter > 0) {
            flag.aiCounter--;
            return;
        }
        relocateFlagToGeometricalCenter(flag);
    }


    @Override
    void apply() {
        relocateFlag();
        repeatCheckForMajorDefense.move();
    }


    /**
     * Switches to major defense when the faction's combat units number at least 0.66 times the
     * enemies in the base area. With 10 enemies, 6 units are not enough and 7 are. With no
     * enemies, q is 0 and the switch always happens.
     */
    void checkForMajorDefense() {
        int p = countCombatUnits();
        double q = ai.aiArmy.countEnemiesInBaseArea();
        if (p < q * 0.66) return;
        ai.aiArmy.setMood(MoodType.defense_major);
    }


    @Override
    Cell getCellForNewFlag() {
        return null; // only one flag for this mood
    }


    @Override
    int getDesiredAmountOfFlags() {
        return 1;
    }


    @Override
    public MoodType getType() {
        return MoodType.accumulation;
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
        Flag flag = getFirstFlag();
        relocateFlagToGeometricalCenter(flag);
    }


    /**
     * If the averaged point lies on an inactive cell, a random empty active cell within 2 cells is
     * used instead. If there is no cell at the point, or no substitute is found, the flag stays
     * where it is.
     */
    void relocateFlagToGeometricalCenter(Flag flag) {
        updateTempPointByGeometricalCenter();

        Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
        if (cell == null) return;
        if (!cell.active) {
            cell = getRandomActiveCellCloseToReference(cell);
        }
        if (cell == null) return;

        flag.relocate(cell);
        randomizeCounter(flag);
    }


    /**
     * Averages the centers of all own buildings except first aid posts and bunkers; k counts the
     * buildings that were included.
     */
    void updateTempPointByGeometricalCenter() {
        tempPoint.reset();
        int k = 0;
        for (Building building : getBuildings()) {
            if (building.type == BuildingType.first_aid_post) continue;
            if (building.type == BuildingType.bunker) continue;
            tempPoint.add(building.position.center);
            k++;
        }
        tempPoint.x /= k;
        tempPoint.y /= k;
    }
}
