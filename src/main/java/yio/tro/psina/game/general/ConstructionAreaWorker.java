/*
 * Fills each cell's mapCa entry for one faction with whether that faction may place the given
 * building type there. update stores the faction and type in fields that canBuildAnywhere,
 * getConstructionRange and the ray callbacks read, so these must be set before any ray fires. When
 * placement is unrestricted, every non-border cell is marked true; otherwise that faction's flags
 * are cleared and rayTrue is cast from each of its buildings, marking the cells it reaches. Both
 * casters' conditions check only whether the current cell is active.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class ConstructionAreaWorker {

    ObjectsLayer objectsLayer;
    Faction faction;
    RayCaster rayTrue, rayFalse;
    BuildingType buildingType;


    public ConstructionAreaWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        initRayCaster();
    }


    /**
     * Marks every non-border cell true, including interior walls and holes.
     */
    private void applyMaximumFreedom(Faction faction) {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.mapCa.put(faction, !cell.isNearEdge());
        }
    }


    private void initRayCaster() {
        rayTrue = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell nextCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.mapCa.put(ConstructionAreaWorker.this.faction, true);
            }
        };

        rayFalse = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell nextCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.mapCa.put(ConstructionAreaWorker.this.faction, false);
            }
        };
    }


    /**
     * Clears only the current faction's entries, so other factions' areas are kept.
     */
    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.mapCa.put(faction, false);
        }
    }


    /**
     * Returns true when the faction has no buildings yet, and for first_aid_post whatever
     * buildings exist.
     */
    boolean canBuildAnywhere() {
        if (objectsLayer.factionsWorker.getBuildings(faction).size() == 0) return true;

        return buildingType == BuildingType.first_aid_post;
    }


    /**
     * The source building decides first (cyber_brain 11, first_aid_post 9); otherwise the type
     * being placed decides (bunker 5, anything else 7). Example: placing a bunker near a
     * cyber_brain still uses 11 cells.
     */
    int getConstructionRange(Building building) {
        if (building.type == BuildingType.cyber_brain) {
            return 11;
        }

        if (building.type == BuildingType.first_aid_post) {
            return 9;
        }

        switch (buildingType) {
            case bunker:
                return 5;
            default:
                return 7;
        }
    }


    /**
     * Example: with cellSize 40, a building whose range is 7 casts a ray of radius 280 from its
     * centre.
     */
    public void update(Faction faction, BuildingType buildingType) {
        this.faction = faction;
        this.buildingType = buildingType;

        if (canBuildAnywhere()) {
            applyMaximumFreedom(faction);
            return;
        }

        resetFlags();

        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            int constructionRange = getConstructionRange(building);
            float cellSize = objectsLayer.cellField.cellSize;
            float range = constructionRange * cellSize;
            rayTrue.apply(building.position.center, range);
        }
    }
}
