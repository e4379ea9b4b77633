/*
 * Chooses cells for passive barbarian hiding spots away from the human cyber brain. apply clears
 * algoFlag on active cells. It then flags every active cell within a third of the distance from
 * the brain to the furthest active cell. Next it repeatedly takes the best unflagged candidate,
 * registers it with the worker and flags cells within eight cells of it. A candidate may have at
 * most one inactive cell among those checked around it, and the one whose surroundings score the
 * smallest weighted area wins.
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
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class BarbarianHidingSpotsPlacer {

    PassiveBarbariansWorker passiveBarbariansWorker;
    ObjectsLayer objectsLayer;
    ArrayList<Cell> tempList;
    RayCaster rayTag;
    RayCaster rayCollect;


    public BarbarianHidingSpotsPlacer(PassiveBarbariansWorker passiveBarbariansWorker) {
        this.passiveBarbariansWorker = passiveBarbariansWorker;
        objectsLayer = passiveBarbariansWorker.objectsLayer;
        tempList = new ArrayList<>();

        initRays();
    }


    private int calculateCurrentArea() {
        int result = 0;

        for (Cell cell : tempList) {
            result++;

            // A flagged cell weighs 4 instead of 1: twenty collected cells, five of them flagged,
            // score 20 + 15 = 35.
            if (cell.algoFlag) result += 3;
        }

        return result;
    }


    private Building getCyberBrain() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        return objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, humanFaction);
    }


    private void initRays() {
        rayTag = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell c1, Cell c2) {
                return c1.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };

        rayCollect = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell c1, Cell c2) {
                return c1.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                // Rays overlap near their origin, so this check keeps each cell to a single entry.
                if (tempList.contains(cell)) return;

                tempList.add(cell);
            }
        };
    }


    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    private void tagCellsByDistance(Building building, float minDistance) {
        // tag cells that are too close to cyber brain

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (cell.position.center.distanceTo(building.position.center) > minDistance) continue;

            cell.algoFlag = true;
        }
    }


    void apply(Random random, int quantity) {
        // Expects the human faction to own a cyber_brain building, because its position is read
        // right away.
        Building cyberBrain = getCyberBrain();
        Cell furthestCell = findFurthestActiveCell(cyberBrain.position.center);
        // If the furthest active cell is 300 away, every active cell within 99 of the brain is
        // excluded.
        float distance = 0.33f * cyberBrain.position.center.distanceTo(furthestCell.position.center);

        resetFlags();
        tagCellsByDistance(cyberBrain, distance);

        for (int i = 0; i < quantity; i++) {
            Cell cell = findCellForHidingSpot(random);
            // Stops early once no unflagged candidate is left, so fewer spots than requested may
            // be placed.
            if (cell == null) break;

            passiveBarbariansWorker.addSpot(cell);
            rayTag.apply(cell.position.center, 8 * objectsLayer.cellField.cellSize);
        }
    }


    int countInactiveCellsAround(Cell mainCell) {
        Direction[] values = Direction.values();
        int result = 0;

        for (Direction direction : values) {
            Cell a1 = mainCell.getAdjacentCell(direction);
            if (!a1.active) result++;

            Direction clockwise = DirectionWorker.rotateClockwise(direction);
            // For each direction, this checks both the adjacent cell and the cell one step
            // clockwise from it.
            Cell a2 = a1.getAdjacentCell(clockwise);
            if (!a2.active) result++;
        }

        return result;
    }


    Cell findCellForHidingSpot(Random random) {
        float collectingRadius = objectsLayer.cellField.cellSize * 4;
        int maxQuantityFound = -1;
        Cell result = null;

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!isCellGoodEnoughForHidingSpot(cell)) continue;

            tempList.clear();
            rayCollect.apply(cell.position.center, collectingRadius);

            int area = calculateCurrentArea();
            // Keeps the lowest area seen; strict < gives ties to the cell that comes first in
            // activeCells.
            if (result == null || area < maxQuantityFound) {
                maxQuantityFound = area;
                result = cell;
            }
        }

        return result;
    }


    Cell findFurthestActiveCell(PointYio position) {
        Cell result = null;
        float distanceFoundMax = 0;

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.active) continue;

            float distance = cell.position.center.distanceTo(position);
            if (result == null || distance > distanceFoundMax) {
                result = cell;
                distanceFoundMax = distance;
            }
        }

        return result;
    }


    boolean isCellGoodEnoughForHidingSpot(Cell cell) {
        if (cell.algoFlag) return false;

        int countInactiveCellsAround = countInactiveCellsAround(cell);
        // More than one inactive cell among those checked rules the cell out, as happens for a
        // cell tucked into a corner.
        if (countInactiveCellsAround > 1) return false;

        return true;
    }
}
