/*
 * Drives a builder unit that finds a matching free mineral near a construction plan, carries it to
 * the plan and drops it there. onBegin looks up the plan from the target cell and then replaces
 * targetCell with a random cell of that plan. On every second apply call without a mineral, a wave
 * spreading from the cell under the plan's centre looks for an unowned mineral of the plan's
 * construction type, ignoring cells flagged as taken by plans or non-storage buildings. Once
 * carrying, the unit walks beside the plan, drops onto targetCell and completes; onEnd drops any
 * mineral still held.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;

public class TaskBuild extends AbstractTask{


    Mineral targetMineral;
    public ConstructionPlan targetPlan;
    /**
     * Toggled on each apply without a mineral, so the wave search runs only on every second call.
     */
    boolean skip;
    WaveWorker waveWorker;
    /**
     * Reusable buffer of candidate standing cells, refilled by the updateTempList methods before
     * each use.
     */
    ArrayList<Cell> tempList = new ArrayList<>();



    public TaskBuild(Unit unit) {
        super(unit);

        initWave();
    }


    private int countActiveNeighbours(Cell cell) {
        int answer = 0;
        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.active) continue;
            answer++;
        }
        return answer;
    }


    /**
     * Linear scan returning the cell whose centre is nearest to pos, or null for an empty list. On
     * ties the first cell found is kept, because only a strictly smaller distance replaces it.
     */
    private Cell findClosestCell(ArrayList<Cell> list, PointYio pos) {
        Cell res = null;
        float min = 0;

        for (Cell cell : list) {
            float distance = cell.position.center.distanceTo(pos);
            if (res != null && distance >= min) continue;
            res = cell;
            min = distance;
        }

        return res;
    }


    /**
     * Order matters: flags are cleared on all active cells, then set on plan and non-storage
     * building cells so onCellReached ignores minerals lying there. targetMineral is nulled so the
     * wave's condition does not stop at once. Returns null when the wave finds nothing.
     */
    private Mineral findMineralToPickUp() {
        resetFlags();
        tagPlans();
        tagBuildings();
        targetMineral = null;
        Cell initialCell = getObjectsLayer().cellField.getCellByPoint(targetPlan.position.center);
        waveWorker.apply(initialCell);
        return targetMineral;
    }


    /**
     * Goes to the free active neighbour of the mineral's cell that is nearest to the unit. It
     * falls back to the mineral's own cell when there is no such neighbour or when the mineral
     * lies on a building.
     */
    private void goToMineral(Mineral mineral) {
        updateTempListByCell(mineral.currentCell);

        if (tempList.size() == 0) {
            unit.goTo(mineral.currentCell); // just go
            return;
        }

        // find closest among temp list
        unit.goTo(findClosestCell(tempList, unit.position.center));
    }


    private void initWave() {
        waveWorker = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell bufferCell) {
                // Spreading is allowed only into active cells that are either free or hold a
                // storage building.
                if (targetMineral != null) return false; // targetMineral found, freeze wave
                if (currentCell.hasBuilding()) {
                    if (currentCell.building.isNot(BuildingType.storage)) return false;
                }
                return currentCell.active;
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell bufferCell) {
                if (currentCell == targetCell) return; // we don't check target cell because it has special status
                if (currentCell.algoFlag) return; // this cell is occupied by plan or building

                for (Mineral mineral : currentCell.localMinerals) {
                    if (mineral.isOwned()) continue;
                    // From each cell, only the first unowned mineral of the type the plan's
                    // building needs is taken.
                    if (mineral.type == ConstructionPlan.getConstructionType(targetPlan.buildingType)) {
                        targetMineral = mineral;
                        break;
                    }
                }
            }
        };
    }


    /**
     * An adjacent cell holding a building does not count here, so a unit cannot reach into a
     * building cell from beside it, though standing on it still does.
     */
    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;
        if (cell.hasBuilding()) return false;
        for (Cell adjacentCell : unit.cell.adjacentCells) {
            if (adjacentCell == cell) return true;
        }
        return false;
    }


    private boolean isUnitNearPlan(ConstructionPlan plan) {
        for (Cell occupiedCell : plan.occupiedCells) {
            if (isUnitNearCell(occupiedCell)) return true;
        }
        return false;
    }


    private void removeDeadEndCellsFromTempList() {
        // Dead end cells are those which have less than 3 active neighbours.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            Cell cell = tempList.get(i);

            int activeNeighbours = countActiveNeighbours(cell);
            if (activeNeighbours < 3) {
                tempList.remove(cell);
            }
        }
    }


    private void resetFlags() {
        ArrayList<Cell> activeCells = getObjectsLayer().cellField.activeCells;
        for (Cell activeCell : activeCells) {
            activeCell.algoFlag = false;
        }
    }


    /**
     * Candidates are free active cells touching the plan but outside it, minus dead ends. If every
     * candidate has fewer than three active neighbours, the list empties and the unit heads for
     * targetCell itself.
     */
    private void sendUnitToTargetPlan() {
        updateTempListByTargetPlan();
        removeDeadEndCellsFromTempList();

        if (tempList.size() == 0) {
            unit.goTo(targetCell); // no options, go straight to target cell
            return;
        }

        // find closest among temp list
        unit.goTo(findClosestCell(tempList, unit.viewPosition.center));
    }


    /**
     * Storage cells stay unflagged, so minerals lying in storages remain eligible for the wave.
     */
    private void tagBuildings() {
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.type == BuildingType.storage) continue;
            for (Cell occupiedCell : building.occupiedCells) {
                occupiedCell.algoFlag = true;
            }
        }
    }


    private void tagPlans() {
        for (ConstructionPlan plan : getObjectsLayer().constructionPlansManager.plans) {
            for (Cell occupiedCell : plan.occupiedCells) {
                occupiedCell.algoFlag = true;
            }
        }
    }


    private void updateTempListByCell(Cell cell) {
        tempList.clear();
        if (cell.hasBuilding()) return;

        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.active) continue;
            if (adjacentCell.hasBuilding()) continue;
            tempList.add(adjacentCell);
        }
    }


    private void updateTempListByTargetPlan() {
        tempList.clear();

        for (Cell occupiedCell : targetPlan.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                // Null neighbours are skipped here, and duplicates are filtered because two plan
                // cells can share a neighbour.
                if (adjacentCell == null) continue;
                if (!adjacentCell.active) continue;
                if (adjacentCell.hasBuilding()) continue;
                if (targetPlan.contains(adjacentCell)) continue;
                if (tempList.contains(adjacentCell)) continue;

                tempList.add(adjacentCell);
            }
        }
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        // While carrying, the unit walks until it is beside any plan cell, waits while the pick-up
        // is still in progress, then drops onto targetCell.
        if (unit.hasMineral()) {
            // deliver delivery to targetCell
            if (!isUnitNearPlan(targetPlan)) {
                sendUnitToTargetPlan();
                return;
            }

            if (unit.mineral.isInProcessOfBeingPickedUp()) return;

            unit.dropTo(targetCell);
            markAsCompleted();
        } else {
            // find some minerals nearby and deliver it to targetCell

            skip = !skip; // search only every second step
            if (skip) return;

            Mineral mineralToPickUp = findMineralToPickUp();
            // When nothing is found the unit stays put, and the search repeats two calls later.
            if (mineralToPickUp == null) return;

            if (isUnitNearCell(mineralToPickUp.currentCell)) {
                unit.pickUp(mineralToPickUp);
            } else {
                goToMineral(mineralToPickUp);
            }

        }
    }


    @Override
    public void onBegin() {
        // targetCell first serves to look up the plan, then becomes a random plan cell used as the
        // drop point and as the fallback destination.
        targetPlan = getObjectsLayer().constructionPlansManager.getPlan(targetCell, unit.faction);
        targetCell = targetPlan.occupiedCells[
                YioGdxGame.random.nextInt(targetPlan.occupiedCells.length)
                ];
        // Starting true makes the first apply flip it to false and search at once.
        skip = true;
    }


    @Override
    public void onEnd() {
        // A mineral still held when the task ends is left on the unit's current cell.
        if (!unit.hasMineral()) return;
        unit.dropTo(unit.cell);
    }
}
