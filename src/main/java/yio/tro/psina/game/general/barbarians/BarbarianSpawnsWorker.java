/*
 * Picks barbarian spawn cells for a level. It measures how far the furthest active cell lies from
 * the human faction's cyber brain, flags every active cell within 75% of that distance through
 * Cell.algoFlag, and then draws random unflagged cells as spawns. After each pick, a ray cast from
 * the new spawn flags nearby cells so that later picks keep away from it. The chosen cells go into
 * the public spawns list, which the manager also fills when it decodes saved data.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.PointYio;

public class BarbarianSpawnsWorker {

    BarbariansManager barbariansManager;
    ObjectsLayer objectsLayer;
    public ArrayList<Cell> spawns;
    RayCaster rayTag;


    public BarbarianSpawnsWorker(BarbariansManager barbariansManager) {
        this.barbariansManager = barbariansManager;
        objectsLayer = barbariansManager.objectsLayer;

        spawns = new ArrayList<>();
        initRays();
    }


    private Building getCyberBrain() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        return objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, humanFaction);
    }


    private void initRays() {
        // The ray continues only through active cells and sets algoFlag on each cell it reaches,
        // which marks that cell as no longer eligible for a spawn.
        rayTag = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell nextCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };
    }


    /**
     * Only cells in activeCells are reset, which are the same cells that the sampling below draws
     * from.
     */
    private void resetFlags() {
        for (Cell activeCell : objectsLayer.cellField.activeCells) {
            activeCell.algoFlag = false;
        }
    }


    /**
     * Cells whose center lies within maxDistance of the brain's center are flagged. Cells farther
     * out stay unflagged and remain eligible as spawns.
     */
    private void tagCellsByDistance(Building cyberBrain, float maxDistance) {
        for (Cell activeCell : objectsLayer.cellField.activeCells) {
            float distance = activeCell.position.center.distanceTo(cyberBrain.position.center);
            if (distance <= maxDistance) {
                activeCell.algoFlag = true;
            }
        }
    }


    public void addSpawn(Cell cell) {
        spawns.add(cell);
    }


    /**
     * Small and average levels always get 2 spawns. Any other level size gets 2 or 3, with equal
     * chance.
     */
    int decideSpawnsQuantity(Random random) {
        switch (objectsLayer.getLevelSize()) {
            case small:
            case average:
                return 2;
            default:
                if (random.nextBoolean()) return 2; else return 3;
        }
    }


    /**
     * A linear scan keeps the cell farthest from center. The first active cell seeds the result,
     * so the result is non-null whenever any active cell exists, and null otherwise.
     */
    Cell findFurthestActiveCell(PointYio center) {
        float maxDistance = 0;
        Cell result = null;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.active) continue;
            float distance = cell.position.center.distanceTo(center);
            if (result == null || distance > maxDistance) {
                maxDistance = distance;
                result = cell;
            }
        }
        return result;
    }


    /**
     * Samples with replacement up to 1000 times and returns null if every draw hit a flagged cell,
     * so it can fail even when an unflagged cell exists. An empty activeCells list makes nextInt
     * throw IllegalArgumentException.
     */
    Cell findRandomActiveNonTaggedCell(Random random) {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        int maxAttempts = 1000;
        while (maxAttempts > 0) {
            maxAttempts--;
            Cell cell = activeCells.get(random.nextInt(activeCells.size()));
            if (!cell.algoFlag) return cell;
        }
        return null;
    }


    public void randomlyPlaceSpawns(Random random) {
        // A null faction means barbarians are disabled, so no spawns are placed.
        if (barbariansManager.faction == null) return;

        int quantity = decideSpawnsQuantity(random);
        Building cyberBrain = getCyberBrain();
        Cell furthestActiveCell = findFurthestActiveCell(cyberBrain.position.center);
        float distance = cyberBrain.position.center.distanceTo(furthestActiveCell.position.center);
        float maxCAautomataSpawnDistanceFactor = 0.75f;
        // Example: if the furthest cell is 20 units from the brain, the limit is 15, so only cells
        // more than 15 units away can become spawns.
        float maxDistanceFromCyberBrain = maxCAautomataSpawnDistanceFactor * distance;
        resetFlags();
        tagCellsByDistance(cyberBrain, maxDistanceFromCyberBrain);
        // The loop stops early when sampling fails, so fewer spawns than quantity can be placed.
        for (int i = 0; i < quantity; i++) {
            Cell cell = findRandomActiveNonTaggedCell(random);
            if (cell == null) break;
            addSpawn(cell);
            // The ray reaches five cell sizes from the new spawn and flags cells within that
            // reach, so the next pick lands elsewhere.
            float distanceFromStartPoint = objectsLayer.cellField.cellSize * 5;
            rayTag.apply(cell.position.center, distanceFromStartPoint);
        }
    }
}
