/*
 * Keeps an idle unit wandering near its own faction's buildings. Each apply call, once travel is
 * over, first sends a unit standing in a building with a door out to its doorbell cell. Otherwise
 * it picks a random eligible building and walks to a random free active cell touching it. With no
 * eligible building, or no free cell around the chosen one, the unit heads for a random active
 * cell without a building.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class TaskIdle extends AbstractTask{


    ArrayList<Cell> tempList;
    ArrayList<Building> tempBuildings;


    public TaskIdle(Unit unit) {
        super(unit);

        tempList = new ArrayList<>();
        tempBuildings = new ArrayList<>();
    }


    /**
     * Keeps drawing random active cells until one without a building comes up, so it relies on at
     * least one such cell existing.
     */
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
     * Converters, first aid posts and intelligence services are left out as places to wander
     * around.
     */
    private void updateTempBuildings() {
        tempBuildings.clear();
        Faction faction = unit.faction;
        ArrayList<Building> buildings = getObjectsLayer().factionsWorker.getBuildings(faction);

        for (Building building : buildings) {
            if (building.isConverter()) continue;
            if (building.type == BuildingType.first_aid_post) continue;
            if (building.type == BuildingType.intelligence_service) continue;
            tempBuildings.add(building);
        }
    }


    private void updateTempListByBuilding(Building building) {
        tempList.clear();

        // Collects, without duplicates, the free active neighbours of every cell the building
        // covers.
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


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        // A unit standing in a building with a door is sent to its doorbell cell before anything
        // else.
        if (unit.cell.hasBuilding() && unit.cell.building.hasDoor()) {
            unit.goTo(unit.cell.building.getDoorbellCell());
            return;
        }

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
}
