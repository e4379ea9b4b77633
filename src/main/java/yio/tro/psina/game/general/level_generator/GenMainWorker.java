/*
 * Runs full level generation in a fixed order: layout, cyber brains, units around each cyber
 * brain, minerals, then ancient eyes. It ends by refreshing the cache and the fog. The Random from
 * the parameters is stored first, because unit placement draws from it after the layout exists.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.Direction;

public class GenMainWorker {

    ObjectsLayer objectsLayer;
    public GenParameters parameters;
    Random random;


    public GenMainWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        random = null;
    }


    private void finish() {
        objectsLayer.cacheManager.applyUpdate();
        objectsLayer.fogManager.update();
    }


    private void generateLayout() {
        objectsLayer.layoutGenerator.apply(parameters.layoutParameters);
    }


    /**
     * Tries to spawn 3 units per cyber brain for its faction. A failed cell lookup skips that
     * unit, so fewer can appear.
     */
    private void spawnUnitsNearCyberBrains() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;
            int n = 3; // for every cyber brain
            for (int i = 0; i < n; i++) {
                Cell cell = getRandomActiveCellNearBuilding(building);
                if (cell == null) continue;
                objectsLayer.unitsManager.spawnUnit(cell, building.faction);
            }
        }
    }


    public void apply(GenParameters parameters) {
        this.parameters = parameters;
        random = this.parameters.random;
        generateLayout();
        new LgCyberBrainWorker(this, objectsLayer.cellField, random).apply();
        spawnUnitsNearCyberBrains();
        new LgMineralsWorker(objectsLayer.cellField, parameters).apply();
        objectsLayer.ancientEyesManager.randomize(parameters.random);
        finish();
    }


    /**
     * Makes up to 999 attempts, each picking a random occupied cell and a random direction. It
     * returns the first neighbour that is active, has no building and is adjacent to the building,
     * or null if every attempt fails.
     */
    Cell getRandomActiveCellNearBuilding(Building b) {
        Cell[] cells = b.occupiedCells;
        int k = 999;
        while (k > 0) {
            k--;
            Cell cell = cells[random.nextInt(cells.length)];
            Direction direction = Direction.values()[random.nextInt(Direction.values().length)];
            cell = cell.getAdjacentCell(direction);
            if (!cell.active) continue;
            if (cell.hasBuilding()) continue;
            if (!cell.isAdjacentTo(b)) continue;
            return cell;
        }
        return null;
    }
}
