/*
 * Supplies a bunker with bomb minerals: the worker picks up an unowned bomb near its faction's
 * cyber brain, carries it to a free cell beside the bunker, and loads it if the bunker still
 * accepts rockets. onBegin requires the building on targetCell to have BbBunker behavior; onEnd
 * drops any carried mineral and unregisters the worker from that bunker. Two wave searches share
 * the field: waveFindMineral looks for bombs within a distance limit around the cyber brain, and
 * waveTag flags every cell reachable from the unit through active cells, so the drop-off cell is
 * chosen among reachable neighbors of the bunker.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;

public class TaskBringRocket extends AbstractTask {

    WaveWorker waveFindMineral, waveTag;
    Mineral targetMineral;
    public BbBunker bbBunker;
    Building cyberBrain;
    float maxAllowedDistance;
    /**
     * Cached drop-off cell beside the bunker; once set it is reused for the rest of the task.
     */
    Cell intermediateCell;
    ArrayList<Cell> tempList;

    public TaskBringRocket(Unit unit) {
        super(unit);
        initWave();
        intermediateCell = null;
        tempList = new ArrayList<>();
    }


    /**
     * The null check accepts the first cell outright, so currentD is only compared once it holds a
     * real distance; an empty list gives null.
     */
    private Cell findClosestCell(ArrayList<Cell> list, PointYio p) {
        Cell closestCell = null;
        float a, currentD = 0;
        for(Cell cell : list) {
            a = cell.position.center.distanceTo(p);
            if (closestCell == null || a < currentD) {
                currentD = a;
                closestCell = cell;
            }
        }
        return closestCell;
    }


    private Mineral findMineralToPickUp() {
        updateCyberBrain();
        // Without a cyber brain there is nothing to search around, and apply then completes the
        // task.
        if (cyberBrain == null) return null;
        // The search radius is the brain-to-bunker distance plus five cell radii: with a distance
        // of 100 and a radius of 10, the wave stays within 150 of the brain.
        maxAllowedDistance = cyberBrain.position.center.distanceTo(bbBunker.building.position.center) + 5*targetCell.position.radius;
        targetMineral = null;
        waveFindMineral.apply(unit.cell);
        return targetMineral;
    }


    private void finish() {
        // If the bunker has been destroyed, the bomb is dropped where the unit stands.
        if (!targetCell.hasBuilding()) {
            unit.dropTo(unit.cell);
            markAsCompleted();
            return;
        }
        // The request is decreased once per delivery, even when the bunker turns out full and the
        // bomb is dropped on the ground.
        bbBunker.decreaseRequest();
        if (bbBunker.acceptsMoreRockets()) {
            unit.dropTo(targetCell.building);
            bbBunker.consumedMinerals.add(targetMineral);
            bbBunker.increaseRocketsQuantity();
        } else {
            unit.dropTo(unit.cell);
        }
        markAsCompleted();
    }


    private void initWave() {
        waveFindMineral = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell, Cell from) {
                if (targetMineral != null) return false;
                if (!cell.active) return false;

                PointYio p = cell.position.center;
                PointYio p2 = cyberBrain.position.center;
                if (p.distanceTo(p2) > maxAllowedDistance) return false; // wave can't expand too far from cyber brain

                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell from) {
                if (cell == targetCell) return;
                // Minerals inside buildings other than storage are skipped.
                if (cell.hasBuilding() && cell.building.isNot(BuildingType.storage)) return;
                if (cell.localMinerals.size() == 0) return;

                for (Mineral mineral : cell.localMinerals) {
                    if (mineral.isOwned()) continue;
                    if (mineral.type != MType.bomb) continue;
                    targetMineral = mineral;
                    break;
                }
            }
        };

        waveTag = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell, Cell from) {
                if (!cell.active) return false;

                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell from) {
                cell.algoFlag = true;
            }
        };
    }


    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;
        for (Cell adjCell : unit.cell.adjacentCells) {
            if (adjCell == cell) return true;
        }
        return false;
    }


    private void resetFlags() {
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    private void updateCyberBrain() {
        cyberBrain = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, unit.faction);
    }


    private void updateIntermediateCell() {
        if (intermediateCell != null) return;

        if (!targetCell.hasBuilding()) {
            intermediateCell = null;
            markAsCompleted();
            return;
        }

        // Flags are cleared on active cells before tagging, so only cells reachable in this run
        // count.
        resetFlags();
        waveTag.apply(unit.cell);
        updateTempList();

        // Picks the reachable free neighbor nearest the unit; if there is none, intermediateCell
        // stays null and the next apply retries.
        intermediateCell = findClosestCell(tempList, unit.position.center);
    }


    private void updateTempList() {
        tempList.clear();
        // Collects the free, active, reachable cells adjacent to any bunker cell, each only once.
        for (Cell bCell : targetCell.building.occupiedCells) {
            for (Cell adjCell : bCell.adjacentCells) {
                if (adjCell.hasBuilding()) continue;
                if (!adjCell.active) continue;
                if (!adjCell.algoFlag) continue;
                if (tempList.contains(adjCell)) continue;
                tempList.add(adjCell);
            }
        }
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;
        if (unit.hasMineral()) {
            updateIntermediateCell();
            if (intermediateCell == null) return;
            if (isUnitNearCell(intermediateCell)) {
                finish();
            } else {
                unit.goTo(intermediateCell);
            }
        } else {
            Mineral mineral = findMineralToPickUp();
            if (mineral == null) {
                // When no bomb can be found the task ends rather than waiting.
                markAsCompleted();
                return;
            }
            if (isUnitNearCell(mineral.currentCell)) {
                unit.pickUp(mineral);
            } else {
                unit.goTo(mineral.currentCell);
            }
        }
    }


    @Override
    public void onBegin() {
        bbBunker = (BbBunker) targetCell.building.behavior;
    }


    @Override
    public void onDeath() {
        if (!targetCell.hasBuilding()) return;
        // A worker dying on the way is counted on the bunker, and its pending request is released.
        bbBunker.aiDeathCounter++;
        bbBunker.decreaseRequest();
    }


    @Override
    public void onEnd() {
        if (unit.hasMineral()) {
            unit.dropTo(unit.cell);
        }
        bbBunker.removeAssignedWorker(unit);
        bbBunker = null;
    }
}
