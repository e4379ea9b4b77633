/*
 * Drives a spy unit that steals minerals from an enemy storage, or otherwise wanders among the
 * buildings of its disguise faction. setBbStorage assigns the storage and stops walking, and
 * apply, once travel is over, tries checkToSteal before wandering. Stealing picks a random mineral
 * from the storage's building-free cells, walks to it, picks it up and starts processing. When the
 * processing factor reaches 1, the mineral is tagged to spawn a mimic for that storage. If the
 * storage has no minerals, or any of its cells holds a friendly civilian building, bbStorage is
 * cleared and the spy goes back to wandering.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class TaskSpy extends AbstractTask{


    ArrayList<Cell> tempList;
    ArrayList<Building> tempBuildings;
    public BbStorage bbStorage; // bbStorage of enemy
    Mineral targetMineral;
    ArrayList<Mineral> mineralsList;


    public TaskSpy(Unit unit) {
        super(unit);

        tempList = new ArrayList<>();
        tempBuildings = new ArrayList<>();
        bbStorage = null;
        targetMineral = null;
        mineralsList = new ArrayList<>();
    }


    /**
     * A new target is chosen only when the current one is missing, dead or carried while the spy
     * holds nothing. An empty list clears bbStorage, so later calls skip stealing.
     */
    private void checkToUpdateTargetMineral() {
        if (!shouldUpdateTargetMineral()) return;

        updateMineralList();

        if (mineralsList.size() == 0) {
            bbStorage = null;
            return;
        }

        targetMineral = mineralsList.get(
                YioGdxGame.random.nextInt(mineralsList.size())
        );
    }


    private Cell getRandomActiveFreeCell() {
        Cell result;
        ArrayList<Cell> activeCells = getObjectsLayer().cellField.activeCells;

        do {
            result = activeCells.get(
                    YioGdxGame.random.nextInt(activeCells.size())
            );
        } while (result.hasBuilding());

        return result;
    }


    /**
     * True for a cell holding a building of the given faction that is not a bunker, first aid post
     * or cyber brain.
     */
    public static boolean hasFriendlyCivilianBuilding(Cell cell, Faction faction) {
        if (!cell.hasBuilding()) return false;
        Building building = cell.building;

        if (building.faction != faction) return false; // cell is enemy
        if (building.type == BuildingType.bunker) return false; // bunkers are ignored
        if (building.type == BuildingType.first_aid_post) return false;
        if (building.type == BuildingType.cyber_brain) return false;

        return true;
    }


    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;
        for (Cell adjacentCell : unit.cell.adjacentCells) {
            if (adjacentCell == cell) return true;
        }
        return false;
    }


    private void updateMineralList() {
        mineralsList.clear();

        // The whole storage is rejected if any of its cells holds a friendly civilian building.
        // Other cells with buildings are skipped, and each remaining cell adds all its minerals.
        for (Cell cell : bbStorage.cells) {
            if (cell == null) continue;

            if (hasFriendlyCivilianBuilding(cell, unit.faction)) {
                // do not proceed, this cell is occupied by friendly building
                mineralsList.clear();
                return;
            }

            if (cell.hasBuilding()) continue;
            mineralsList.addAll(cell.localMinerals);
        }
    }


    private void updateTempBuildings() {
        tempBuildings.clear();
        // Wandering uses the buildings of the spider component's fake faction, not the unit's own
        // faction; a null list leaves tempBuildings empty.
        Faction faction = unit.spiderComponent.fakeFaction;
        ArrayList<Building> buildings = getObjectsLayer().factionsWorker.getBuildings(faction);

        if (buildings == null) return;

        for (Building building : buildings) {
            if (building.type == BuildingType.first_aid_post) continue;
            tempBuildings.add(building);
        }
    }


    private void updateTempListByBuilding(Building building) {
        tempList.clear();

        for (Cell occupiedCell : building.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (!adjacentCell.active) continue;
                if (adjacentCell.hasBuilding()) continue;
                if (!tempList.contains(adjacentCell)) {
                    tempList.add(adjacentCell);
                }
            }
        }
    }


    private void wanderAroundEnemyBase() {
        updateTempBuildings();

        if (tempBuildings.size() == 0) {
            // no buildings, choose random cell

            unit.goTo(getRandomActiveFreeCell());
            return;
        }

        updateTempListByBuilding(
                tempBuildings.get(YioGdxGame.random.nextInt(tempBuildings.size()))
        );

        if (tempList.size() == 0) {
            // no, choose random cell

            unit.goTo(getRandomActiveFreeCell());
            return;
        }

        unit.goTo(
                tempList.get(YioGdxGame.random.nextInt(tempList.size()))
        );
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        // try to steal first
        if (checkToSteal()) return;

        // if there is nothing to steal, then wander around enemy base
        wanderAroundEnemyBase();
    }


    /**
     * Returns true whenever the spy is busy stealing, so apply skips wandering. It returns false
     * only when there is no storage or no usable target.
     */
    boolean checkToSteal() {
        if (bbStorage == null) return false;

        checkToUpdateTargetMineral();
        // Checked again because the update may have found nothing and left the target unusable.
        if (shouldUpdateTargetMineral()) return false;

        if (unit.hasMineral()) {
            // While carrying, the spy waits until processing reaches 1. It then tags the mineral
            // for mimic spawning and clears the target, so the next call picks a new one.
            if (unit.spiderComponent.processingFactor.getValue() < 1) return true;
            getObjectsLayer().mimicsManager.tagToSpawn(unit.mineral, bbStorage);
            unit.spiderComponent.processingFactor.destroy(MovementType.lighty, 2);
            targetMineral = null;
            return true;
        } else {
            if (isUnitNearCell(targetMineral.currentCell)) {
                unit.pickUp(targetMineral);
                unit.spiderComponent.startProcessing();
                return true;
            } else {
                unit.goTo(targetMineral.currentCell);
            }

            return true;
        }
    }


    @Override
    public void onBegin() {
        // A mineral carried into this task is dropped at once, so the stealing logic starts
        // empty-handed.
        if (unit.hasMineral()) {
            unit.dropTo(unit.cell); // drop mineral
        }
    }


    public void setBbStorage(BbStorage bbStorage) {
        this.bbStorage = bbStorage;

        unit.walkingComponent.stop();
    }


    boolean shouldUpdateTargetMineral() {
        if (targetMineral == null) return true;
        if (!targetMineral.alive) return true;
        // A target that is being carried while this spy holds nothing counts as lost and gets
        // replaced.
        if (!unit.hasMineral() && targetMineral.isCurrentlyCarried()) return true;
        return false;
    }
}
