/*
 * Breaks through buildings of a blocked faction that wall in this AI's cyber brain. On begin, a
 * wave starts at the brain's first occupied cell and stamps every active cell it reaches with a
 * fresh random reachIndex. It can pass through empty cells and cyber brain cells. Buildings of the
 * blocked faction that sit just outside that stamped region become targets. Regrouping sends the
 * single flag to a stamped cell beside a randomly picked target, and the mood is done once any
 * target is no longer alive.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;

public class MoodClearBlock extends AbstractAiMood{

    /**
     * Buildings of blockedFaction that border the reachable region from outside, one entry per
     * building, rebuilt by updateBlockBuildings.
     */
    ArrayList<Building> blockBuildings;
    /**
     * Stamp written into algoValue by the wave; a cell counts as reachable only when its algoValue
     * equals the stamp of the current run.
     */
    int reachIndex;
    WaveWorker waveReach;
    Faction blockedFaction;


    public MoodClearBlock(ArtificialIntelligence ai) {
        super(ai);

        blockBuildings = new ArrayList<>();

        initWaves();
    }


    /**
     * Picks a random target, so the list must be non-empty; regroupFlags checks this before
     * calling.
     */
    private void attackBlockedBuilding() {
        Building building = blockBuildings.get(YioGdxGame.random.nextInt(blockBuildings.size()));
        Cell targetCell = getReachableAdjacentCell(building);
        Flag flag = getFirstFlag();
        flag.relocate(targetCell);
    }


    private void initWaves() {
        waveReach = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell previousCell) {
                // The wave passes only through active cells that are empty or hold a cyber brain,
                // so any other building stops the spread.
                if (!cell.active) return false;
                if (cell.hasBuilding()) {
                    if (cell.building.isNot(BuildingType.cyber_brain)) return false;
                }
                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell previousCell) {
                cell.algoValue = reachIndex;
            }
        };
    }


    private void updateBlockBuildings() {
        blockBuildings.clear();
        for (Cell cell : objectsLayer.cellField.activeCells) {
            // Only stamped cells are scanned; a neighbour without the stamp lies outside the
            // region, and if it carries a blocked-faction building it is a blocker.
            if (cell.algoValue != reachIndex) continue;
            for (Cell adj : cell.adjacentCells) {
                if (!adj.active) continue;
                if (adj.algoValue == reachIndex) continue;
                if (!adj.hasBuilding()) continue;
                Building building = adj.building;
                if (building.faction != blockedFaction) continue;
                // A building spanning several cells can border the region more than once; this
                // check keeps a single entry.
                if (blockBuildings.contains(building)) continue;
                blockBuildings.add(building);
            }
        }
    }


    @Override
    void apply() {

    }


    @Override
    Cell getCellForNewFlag() {
        return null;
    }


    @Override
    int getDesiredAmountOfFlags() {
        return 1;
    }


    /**
     * Returns the first neighbour of any of the building's cells that carries the current stamp, a
     * reachable spot next to the target, or null when there is none.
     */
    Cell getReachableAdjacentCell(Building building) {
        for (Cell occupiedCell : building.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (adjacentCell.algoValue != reachIndex) continue;
                return adjacentCell;
            }
        }

        return null;
    }


    @Override
    public MoodType getType() {
        return MoodType.clear_block;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return false;
    }


    @Override
    boolean isReadyToFinish() {
        // Finishes as soon as any one target is destroyed, without waiting for the rest.
        for (Building blockBuilding : blockBuildings) {
            if (!blockBuilding.isAlive()) return true;
        }

        return false;
    }


    @Override
    void onBegin() {
        // Without a cyber brain there is no start cell for the wave, so blockedFaction and the
        // target list keep their previous contents.
        if (getCyberBrain() == null) return;

        blockedFaction = ai.aiArmy.blockDetector.blockedFaction;
        // A new random stamp each run means cells marked by earlier waves do not normally match,
        // with no need to clear them.
        reachIndex = YioGdxGame.random.nextInt();
        waveReach.apply(getCyberBrain().occupiedCells[0]);
        updateBlockBuildings();

        System.out.println(faction + " AI entered 'clear block' mood against " + blockedFaction);
    }


    @Override
    void onEnd() {

    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void regroupFlags() {
        // With no known blockers there is nothing to attack, so flags are left untouched.
        if (blockBuildings.size() == 0) return;

        ensureDesiredNumberOfFlags();
        resetFlagWeights();

        attackBlockedBuilding();
    }
}
