/*
 * Decides whether an AI faction's own cyber brain is cut off from every enemy cyber brain and, if
 * so, which enemy faction to clear away. checkForBlock floods outward from the own brain with a
 * WaveWorker, which collects the reached cells into reachedCells and marks them with waveFlag.
 * findBlockingFaction then counts enemy buildings on the outer border of that area. The pick is
 * left in blockedFaction and the army's mood is switched to clear_block.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

/**
 * Detects that the area reachable from the own cyber brain holds no enemy cyber brain because
 * enemy buildings wall it off. Reachable uses the same rule as MoodClearBlock: active cells that
 * are empty or hold a cyber brain.
 */
public class AiBlockDetector {

    ObjectsLayer objectsLayer;
    Faction faction;
    /**
     * Written only when a block is found; a later check that finds none leaves the previous value
     * in place.
     */
    public Faction blockedFaction;
    WaveWorker waveReach;
    /**
     * Refilled by waveReach.apply on every check and reused between checks.
     */
    ArrayList<Cell> reachedCells;
    /**
     * Scratch counts per enemy faction, cleared at the start of every findBlockingFaction call.
     */
    HashMap<Faction, Integer> mapBorderCounts;


    public AiBlockDetector(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        blockedFaction = null;
        reachedCells = new ArrayList<>();
        mapBorderCounts = new HashMap<>();

        initWaves();
    }


    private void initWaves() {
        waveReach = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell previousCell) {
                // Inactive cells and buildings other than cyber brains stop the wave; a cyber
                // brain of any faction lets it through, which is how an enemy brain can end up in
                // reachedCells.
                if (!cell.active) return false;
                if (cell.hasBuilding()) {
                    if (cell.building.isNot(BuildingType.cyber_brain)) return false;
                }
                return true;
            }
        };
    }


    private boolean doesAnyEnemyHaveCyberBrain() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            // Own buildings are skipped: only another faction's brain gives the army something to
            // reach.
            if (building.faction == faction) continue;
            if (building.isNot(BuildingType.cyber_brain)) continue;
            return true;
        }
        return false;
    }


    /**
     * Picks the enemy faction whose buildings touch the reached area most often (one count per
     * reached cell and adjacent building cell). On equal counts the faction that comes first in
     * enum order wins. Returns null if no enemy building touches the area.
     */
    private Faction findBlockingFaction() {
        mapBorderCounts.clear();
        for (Cell cell : reachedCells) {
            for (Cell adjacentCell : cell.adjacentCells) {
                // Cells on the field edge have null neighbours.
                if (adjacentCell == null) continue;
                if (!adjacentCell.active) continue;
                // waveFlag marks exactly the cells the wave reached.
                if (adjacentCell.waveFlag) continue;
                if (!adjacentCell.hasBuilding()) continue;
                Faction buildingFaction = adjacentCell.building.faction;
                if (buildingFaction == faction) continue;
                // The first touch of a faction starts its count at 1.
                Integer count = mapBorderCounts.get(buildingFaction);
                if (count == null) count = 0;
                mapBorderCounts.put(buildingFaction, count + 1);
            }
        }

        Faction result = null;
        int maxCount = 0;
        // Walking Faction.values() instead of the map gives a fixed order; for example, red 2 and
        // yellow 5 pick yellow, while red 3 and blue 3 pick red.
        for (Faction otherFaction : Faction.values()) {
            if (!mapBorderCounts.containsKey(otherFaction)) continue;
            int count = mapBorderCounts.get(otherFaction);
            // Only a strictly larger count replaces the current pick, which is what keeps the
            // earlier faction on a tie.
            if (result != null && count <= maxCount) continue;
            result = otherFaction;
            maxCount = count;
        }
        return result;
    }


    private boolean isEnemyCyberBrainReached() {
        for (Cell cell : reachedCells) {
            if (!cell.hasBuilding()) continue;
            Building building = cell.building;
            if (building.faction == faction) continue;
            if (building.isNot(BuildingType.cyber_brain)) continue;
            return true;
        }
        return false;
    }


    /**
     * On a block, blockedFaction is set and the army switches to the clear_block mood. Returns
     * false when there is nothing to clear: no own brain, no enemy brain, an enemy brain within
     * reach, or no enemy building on the border.
     */
    public boolean checkForBlock(AiArmy army) {
        Building ownCyberBrain = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
        if (ownCyberBrain == null) return false;
        // Checked before the flood, so no wave runs when there is nothing to reach.
        if (!doesAnyEnemyHaveCyberBrain()) return false;

        // The wave starts on the brain's first occupied cell; it holds a cyber brain, so the
        // condition accepts it.
        waveReach.apply(ownCyberBrain.occupiedCells[0], reachedCells);
        // Reaching an enemy brain means an open path exists, so nothing is blocked.
        if (isEnemyCyberBrainReached()) return false;

        Faction blockingFaction = findBlockingFaction();
        // An area enclosed only by inactive cells or own buildings gives no faction to attack.
        if (blockingFaction == null) return false;

        blockedFaction = blockingFaction;
        army.setMood(MoodType.clear_block);
        return true;
    }
}
