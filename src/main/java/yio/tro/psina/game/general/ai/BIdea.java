/*
 * Models one candidate spot where the AI might place a building. spawn lays an n×n square of cells
 * from a reference corner, computes the spot's center and radius, collects the ring of cells
 * around it, and picks an entry angle. isValid then rejects spots on blocked or split-up ground.
 * updateAttraction scores the remaining spots from visible enemies, nearby block cells, gear count
 * and distances to cyber brains. The object is pooled: reset clears what spawn fills, and spawn
 * must run before isValid or updateAttraction because both read occupiedCells and perimeter.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class BIdea implements ReusableYio {

    ObjectsLayer objectsLayer;
    Faction faction;
    public CircleYio position;
    public BuildingType buildingType;
    /**
     * Cells under the building, filled column by column from the reference cell, so index 0 is the
     * cell at the reference coordinates. The list is emptied when any of these cells is inactive,
     * and isValid rejects an empty list.
     */
    public ArrayList<Cell> occupiedCells;
    /**
     * Score written by updateAttraction, or by checkForFastExpansionTactic on the expert
     * fast-expansion path.
     */
    public double attraction;
    /**
     * Ring of cells just outside the square, built as one side plus one corner per direction, so
     * it holds 4n+4 cells for an n×n building (12 for n = 2); the island checks treat it as
     * cyclic.
     */
    public ArrayList<Cell> perimeter;
    public boolean hasEntry;
    /**
     * Scratch point that each isEntryValid call overwrites.
     */
    PointYio tempPoint;


    public BIdea(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        position = new CircleYio();
        occupiedCells = new ArrayList<>();
        perimeter = new ArrayList<>();
        tempPoint = new PointYio();
    }


    private boolean areAllOccupiedCellsActive() {
        for (Cell cell : occupiedCells) {
            if (!cell.active) return false;
        }

        return true;
    }


    /**
     * Applies only to expert AIs with fewer than 7 buildings, and replaces the whole attraction.
     * The spot scores highest when the free gears under it match the building's price: with 3
     * gears and a price of 5 the score is 1/2, and with an exact match it is 1.
     */
    private boolean checkForFastExpansionTactic() {
        if (getAi().getDifficulty() != Difficulty.expert) return false;
        if (objectsLayer.factionsWorker.getBuildings(faction).size() >= 7) return false;

        int gn = countGears();
        int np = ConstructionPlan.getPrice(buildingType);
        attraction = 1d / Math.max(1, Math.abs(gn - np));

        return true;
    }


    /**
     * Counts runs of consecutive block-flagged perimeter cells, wrapping from the last index to
     * the first; the obstacle version below works the same way. isValid rejects a spot when either
     * count exceeds 1.
     */
    private int countBlockIslandsInPerimeter() {
        int counter = 0;
        for (int i = 0; i < perimeter.size(); i++) {
            if (isStartOfBlockIslandInPerimeter(i)) {
                counter++;
            }
        }
        return counter;
    }


    private int countInvalidDirectionForEntry() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (!isDirectionValidForEntry(direction)) {
                counter ++;
            }
        }
        return counter;
    }


    private int countObstacleIslandsInPerimeter() {
        int counter = 0;
        for (int i = 0; i < perimeter.size(); i++) {
            if (isStartOfObstacleIslandInPerimeter(i)) {
                counter++;
            }
        }
        return counter;
    }


    private boolean doesPerimeterHaveFewSeparateBlockIslands() {
        return countBlockIslandsInPerimeter() > 1;
    }


    private boolean doesPerimeterHaveFewSeparateObstacleIslands() {
        return countObstacleIslandsInPerimeter() > 1;
    }


    /**
     * Tries the angle rules in order. If exactly one direction fails the entry check, the entry
     * faces the opposite way. Otherwise, if exactly one side touches inactive or missing cells,
     * the entry faces away from it. Otherwise it falls back to rotating through the four sides.
     */
    private void findValidAngle() {
        if (!hasEntry) return;
        if (countInvalidDirectionForEntry() == 1) {
            Direction invalidEntryDirection = getInvalidEntryDirection();
            position.angle = DirectionWorker.getAngle(invalidEntryDirection) + Math.PI;
            return;
        }
        if (countSidesWithInactiveCell() == 1) {
            Direction sideWithInactiveCell = getSideWithInactiveCell();
            position.angle = DirectionWorker.getAngle(sideWithInactiveCell) + Math.PI;
            return;
        }

        // Starts at π/2 and steps by -π/2 until the entry is valid. If all four sides fail, the
        // angle ends at π/2 - 2π, which points the same way as the start.
        position.angle = Math.PI / 2;
        for (int i = 0; i < 4; i++) {
            if (isEntryValid()) break;
            position.angle -= Math.PI / 2;
        }
    }


    /**
     * Adds one side of the ring plus its corner. It walks from the reference cell to the far edge
     * in perimeterDirection, then to the edge in the clockwise-rotated direction, and steps one
     * cell outside. It then moves along the side while the cell back toward the building
     * (checkDirection) is still occupied. When it moves past the square, the diagonal corner cell
     * is added and the side ends.
     */
    private void gatherNearbyCells(Cell reference, Direction perimeterDirection) {
        Cell cutCell = reference;
        cutCell = goInsideOccupiedCells(cutCell, perimeterDirection);
        Direction collectingDirection = DirectionWorker.rotateClockwise(perimeterDirection);
        cutCell = goInsideOccupiedCells(cutCell, collectingDirection);
        Cell cell = cutCell.getAdjacentCell(collectingDirection);
        Direction moveDirection = DirectionWorker.rotateClockwise(collectingDirection);
        Direction checkDirection = DirectionWorker.rotateClockwise(moveDirection);

        // gather nearby cells
        while (true) {
            // add perimeter cell
            perimeter.add(cell);
            if (cell == null) return;

            cell = cell.getAdjacentCell(moveDirection);
            if (cell == null) return;

            // also check for cell under perimeter cell
            Cell checkCell = cell.getAdjacentCell(checkDirection);

            if (!occupiedCells.contains(checkCell)) break;
        }

        // corner cell
        perimeter.add(cell);
    }


    private ArtificialIntelligence getAi() {
        return objectsLayer.aiManager.getAi(faction);
    }


    private double getDistanceToClosestEnemyCyberBrain() {
        double ans = 0;
        for (Faction faction : Faction.values()) {
            if (faction == this.faction) continue;
            Building cb = getCyberBrain(faction);
            if (cb == null) continue;
            float dist = position.center.distanceTo(cb.position.center);
            if (ans == 0 || dist < ans) {
                ans = dist;
            }
        }
        return ans;
    }


    private Direction getInvalidEntryDirection() {
        for (Direction direction : Direction.values()) {
            if (!isDirectionValidForEntry(direction)) return direction;
        }
        return null;
    }


    /**
     * The reference cell is the bottom-left corner, so the opposite corner lies n-1 cells along
     * both axes.
     */
    private Cell getTopRightCell(Cell bottomLeftCell) {
        int n = Building.getSize(buildingType);
        return objectsLayer.cellField.getCellSafely(bottomLeftCell.x + n - 1, bottomLeftCell.y + n - 1);
    }


    /**
     * Returns the last occupied cell reached by moving in the given direction, which is the
     * square's edge cell; goInsideOccupiedArea below does the same thing.
     */
    private Cell goInsideOccupiedCells(Cell insideCell, Direction direction) {
        while (true) {
            Cell goCell = insideCell.getAdjacentCell(direction);
            if (occupiedCells.contains(goCell)) {
                insideCell = goCell;
            } else return insideCell;
        }
    }


    /**
     * Checks one direction by setting the angle temporarily and then restoring it, so callers can
     * test directions without losing the current angle.
     */
    private boolean isDirectionValidForEntry(Direction direction) {
        double storedAngle = position.angle;
        position.angle = DirectionWorker.getAngle(direction);
        boolean result = isEntryValid();
        position.angle = storedAngle;
        return result;
    }


    private void updateHasEntry() {
        switch (buildingType) {
            case first_aid_post:
            case cyber_brain:
            case bunker:
                hasEntry = false;
                break;
            default:
                hasEntry = true;
                break;
        }
    }


    /**
     * Builds the n×n square with the reference cell at its lowest x and y.
     */
    private void updateOccupiedCells(Cell refCell) {
        occupiedCells.clear();
        int n = Building.getSize(buildingType);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                occupiedCells.add(objectsLayer.cellField.getCellSafely(refCell.x + i, refCell.y + j));
            }
        }
    }


    private void updatePerimeter(Cell refCell) {
        perimeter.clear();
        for (Direction direction : Direction.values()) {
            gatherNearbyCells(refCell, direction);
        }
    }


    private void updatePosition(Cell refCell) {
        Cell topRightCell = getTopRightCell(refCell);
        position.center.set(
                (refCell.position.center.x + topRightCell.position.center.x) / 2,
                (refCell.position.center.y + topRightCell.position.center.y) / 2
        );
        // The radius is half the side length in world units, for example 1.5 cells for a 3×3
        // building.
        position.radius = 0.5f * Building.getSize(buildingType) * objectsLayer.cellField.cellSize;
    }


    /**
     * Reads the distances cached on the first occupied cell and checks only cells within 6.2
     * cells. Any building of another faction counts.
     */
    boolean areEnemyBuildingsVisible() {
        float radius = 6.2f * objectsLayer.cellField.cellSize;

        for (Map.Entry<Cell, Float> entry : occupiedCells.get(0).cacheVisibleArea.entrySet()) {
            if (entry.getValue() > radius) continue;
            Cell cell = entry.getKey();
            if (!cell.hasBuilding()) continue;
            if (cell.building.faction == faction) continue;
            return true;
        }

        return false;
    }


    /**
     * Same scan as areEnemyBuildingsVisible, but matches units of another faction that carry a
     * weapon.
     */
    boolean areEnemyCombatUnitsVisible() {
        float radius = 6.2f * objectsLayer.cellField.cellSize;

        for (Map.Entry<Cell, Float> entry : occupiedCells.get(0).cacheVisibleArea.entrySet()) {
            if (entry.getValue() > radius) continue;
            Cell cell = entry.getKey();
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.hasWeapon()) continue;
                return true;
            }
        }

        return false;
    }


    int countBlockCellsInPerimeter() {
        int counter = 0;
        for (Cell cell : perimeter) {
            if (!cell.aiBlockFlag) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Counts only gears that are alive and not being carried.
     */
    int countGears() {
        int counter = 0;
        for (Cell cell : occupiedCells) {
            if (cell.localMinerals.size() == 0) continue;
            for (Mineral mineral : cell.localMinerals) {
                if (mineral.type != MType.gear) continue;
                if (!mineral.alive) continue;
                if (mineral.isCurrentlyCarried()) continue;
                counter++;
            }
        }
        return counter;
    }


    int countSidesWithInactiveCell() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (isAdjacentToInactiveCell(direction)) counter++;
        }
        return counter;
    }


    Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    public Direction getDirection() {
        return DirectionWorker.getNearestDirection(position.angle);
    }


    Direction getSideWithInactiveCell() {
        for (Direction direction : Direction.values()) {
            if (isAdjacentToInactiveCell(direction)) return direction;
        }
        return null;
    }


    Cell goInsideOccupiedArea(Cell insideCell, Direction direction) {
        while (true) {
            Cell goCell = insideCell.getAdjacentCell(direction);
            if (occupiedCells.contains(goCell)) {
                insideCell = goCell;
            } else return insideCell;
        }
    }


    /**
     * Walks to a corner of the square, steps one cell outside in the given direction, then checks
     * n cells along that side. A missing (null) or inactive cell counts as inactive.
     */
    boolean isAdjacentToInactiveCell(Direction direction) {
        Direction rotated = DirectionWorker.rotate(direction, -1);
        Cell cell = occupiedCells.get(0);
        cell = goInsideOccupiedArea(cell, rotated);
        cell = goInsideOccupiedArea(cell, direction);
        cell = cell.getAdjacentCell(direction);
        int n = Building.getSize(buildingType);
        direction = DirectionWorker.rotateClockwise(direction);
        for (int i = 0; i < n; i++) {
            if (cell == null) return true;
            if (!cell.active) return true;
            cell = cell.getAdjacentCell(direction);
        }
        return false;
    }


    /**
     * Buildings without an entry always pass. Otherwise the cell in front of the entry side must
     * exist and must not be block-flagged.
     */
    public boolean isEntryValid() {
        if (!hasEntry) return true;

        tempPoint.setBy(position.center);
        float cellSize = objectsLayer.cellField.cellSize;
        int n = Building.getSize(buildingType);
        // Moves from the center past the side by half a cell, which lands on the midline of the
        // outside row. For n = 3 that point is the middle cell of the side.
        tempPoint.relocateRadial(0.5f * n * cellSize + cellSize / 2, position.angle);

        if (n == 3) {
            Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
            return cell != null && !cell.aiBlockFlag;
        }

        // For other sizes the point is shifted half a cell sideways. For n = 2 the midline falls
        // on the border between the two outside cells, and this shift moves it into one of them.
        tempPoint.relocateRadial(cellSize / 2, position.angle - Math.PI / 2);
        Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
        return cell != null && !cell.aiBlockFlag;
    }


    /**
     * Uses algoFlag as shared scratch. It is cleared on every active cell first so that marks from
     * other code are not mistaken for way cells, then set on each cell of the landscape analyzer's
     * ways.
     */
    boolean isOnLandscapeWay() {
        for (Cell activeCell : objectsLayer.cellField.activeCells) {
            activeCell.algoFlag = false;
        }

        for (ArrayList<Cell> way : getAi().landscapeAnalyzer.ways) {
            for (Cell cell : way) {
                cell.algoFlag = true;
            }
        }

        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell.algoFlag) return true;
        }

        return false;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    /**
     * An island starts at a flagged cell whose predecessor is not flagged. Index 0 looks at the
     * last cell. Example: for the flags F F - F -, runs start at indices 0 and 3, giving 2
     * islands.
     */
    boolean isStartOfBlockIslandInPerimeter(int index) {
        Cell atIndex = perimeter.get(index);
        if (!atIndex.aiBlockFlag) return false;

        int nextIndex = index - 1;
        if (nextIndex < 0) nextIndex = perimeter.size() - 1;
        Cell prevCell = perimeter.get(nextIndex);
        if (prevCell.aiBlockFlag) return false;

        return true;
    }


    boolean isStartOfObstacleIslandInPerimeter(int index) {
        Cell atIndex = perimeter.get(index);
        if (!atIndex.aiObstacleFlag) return false;

        int nextIndex = index - 1;
        if (nextIndex < 0) nextIndex = perimeter.size() - 1;
        Cell prevCell = perimeter.get(nextIndex);
        if (prevCell.aiObstacleFlag) return false;

        return true;
    }


    boolean isValid() {
        if (occupiedCells.size() == 0) return false;

        for (Cell cell : occupiedCells) {
            // Each occupied cell must map to true for this faction, carry no block flag and hold
            // at most 15 minerals.
            Boolean aBoolean = cell.mapCa.get(faction);
            if (!aBoolean) return false;
            if (cell.aiBlockFlag) return false;
            if (cell.localMinerals.size() > 15) return false;
        }

        if (doesPerimeterHaveFewSeparateObstacleIslands()) return false;
        if (doesPerimeterHaveFewSeparateBlockIslands()) return false;

        if (hasEntry && !isEntryValid()) return false;

        return true;
    }


    /**
     * Restores the fields spawn sets so the pooled object can be spawned again.
     */
    @Override
    public void reset() {
        position.reset();
        buildingType = null;
        occupiedCells.clear();
        perimeter.clear();
        attraction = 0;
        hasEntry = false;
    }


    /**
     * Order matters: the position must exist before the perimeter and the entry check, and
     * hasEntry must be set before findValidAngle reads it.
     */
    void spawn(BuildingType buildingType, Cell cell) {
        this.buildingType = buildingType;
        updateOccupiedCells(cell);
        // Leaves occupiedCells empty so that isValid later rejects this idea.
        if (!areAllOccupiedCellsActive()) {
            occupiedCells.clear();
            return;
        }

        updatePosition(cell);
        updatePerimeter(cell);
        updateHasEntry();
        findValidAngle();
    }


    /**
     * Starts at 100 and scales down. Visible armed enemies cut it to 1 and stop there; visible
     * enemy buildings divide it by 10.
     */
    void updateAttraction() {
        attraction = 100;

        if (areEnemyCombatUnitsVisible()) {
            attraction /= 100;
            return;
        }

        if (areEnemyBuildingsVisible()) {
            attraction /= 10;
        }

        // The share of perimeter cells that are block-flagged, from 0 to 1.
        double blockingCoefficient = (double) countBlockCellsInPerimeter() / perimeter.size();

        // First aid posts and bunkers prefer open surroundings, and get a random jitter of up to
        // 0.02. A bunker placed on a landscape way is boosted fivefold.
        if (buildingType == BuildingType.first_aid_post || buildingType == BuildingType.bunker) {
            attraction *= (1 - blockingCoefficient);
            attraction += YioGdxGame.random.nextFloat() * 0.02f;
            if (buildingType == BuildingType.bunker) {
                if (isOnLandscapeWay()) attraction *= 5;
            }
            return;
        }

        // All other buildings prefer spots surrounded by block cells.
        attraction *= blockingCoefficient;

        if (checkForFastExpansionTactic()) return;

        double maxDist = 15 * objectsLayer.cellField.cellSize;
        Building cyberBrain = getCyberBrain(faction);
        double dist = position.center.distanceTo(cyberBrain.position.center);
        // Falls off linearly with distance from the faction's own cyber brain, with a floor of
        // 0.1. At 6 cells the factor is 0.6; from 13.5 cells onward it is 0.1.
        double factor = 1 - (dist / maxDist);
        factor = Math.max(0.1d, factor);
        attraction *= factor;

        dist = getDistanceToClosestEnemyCyberBrain();
        // Distance to the nearest enemy cyber brain as a fraction of the field height, capped at 1
        // and then squared. At half the height the factor is 0.25. With no enemy cyber brain the
        // distance is 0, so the attraction becomes 0.
        factor = dist / objectsLayer.cellField.position.height;
        factor = Math.min(1d, factor);
        attraction *= factor * factor;
    }
}
