/*
 * Carves a cell field into land, holes and walls. A holes-and-walls cell is inactive: it is a hole
 * when its hole flag is set and a wall when it is not. apply takes the random source from the
 * parameters and clears the field. It has the stamps worker place rectangles, turns them into land
 * over a field of holes, and adds walls along stamp borders. The walls transformer then runs,
 * small holes may become walls, single holes and walls are scattered, and walls are grown along
 * the outer coast. The steps share tempList, island and each cell's algoFlag as scratch state, so
 * each step resets or refills them before reading.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class LayoutGenerator {

    public ObjectsLayer objectsLayer;
    /**
     * Set from the parameters on every apply call, so all random choices of one layout come from
     * that one source.
     */
    Random random;
    LayoutParameters parameters;
    public LgStampsWorker stampsWorker;
    /**
     * Scratch lists reused by every step: tempList is refilled by a wave or a scan and read
     * straight after, and island holds a sub-group picked out of a wave.
     */
    ArrayList<Cell> tempList, island;
    LgWallsTransformer wallsTransformer;
    /**
     * Each wave spreads from a start cell under its own condition: cells sharing an algoDirection,
     * hole cells, or hole cells that touch land.
     */
    WaveWorker waveSameAlgoDirection, waveHole, waveOuterPerimeter;


    public LayoutGenerator(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        parameters = null;
        stampsWorker = new LgStampsWorker(getCellField());
        tempList = new ArrayList<>();
        island = new ArrayList<>();
        wallsTransformer = new LgWallsTransformer(getCellField());
        initWaves();
    }


    /**
     * The count is one percent of all cells, halved a third of the time. For example, a 40 by 30
     * field gives 12, or 6 when halved. The loop stops early if no valid cell is found.
     */
    private void addFewRandomSingleHolesAndWalls() {
        int multiplier = (int) (0.01 * getCellField().width * getCellField().height);
        if (random.nextDouble() < 0.33) {
            multiplier /= 2;
        }
        for (int i = 0; i < multiplier; i++) {
            Cell cell = getCellForSingleHoleOrWall();
            if (cell == null) break;
            cell.active = false;
            // Roughly half of the chosen cells become holes and the rest become walls.
            cell.hole = random.nextDouble() > 0.5;
        }
    }


    /**
     * Finds the holes reachable from the field edge that touch land, then grows short wall chains
     * from randomly picked ones.
     */
    private void addWallsInOuterPerimeter() {
        resetFlags();
        tagOuterArea();
        updateTempListByTaggedCells();
        removeIsolatedHolesFromTempList();
        int n = getNumberOfOuterWalls();
        for (int i = 0; i < n; i++) {
            // Picks may repeat, so the same area can be chosen more than once.
            Cell cell = tempList.get(random.nextInt(tempList.size()));
            if (cell.active) continue;
            makeOuterWall(cell);
        }
    }


    private void clear() {
        resetField();
        stampsWorker.stamps.clear();
        island.clear();
        tempList.clear();
    }


    private void finish() {
        getCellField().updateActiveCells();
    }


    private CellField getCellField() {
        return objectsLayer.cellField;
    }


    private void initWaves() {
        waveSameAlgoDirection = new WaveWorker(getCellField()) {
            @Override
            protected boolean condition(Cell current, Cell neighbor) {
                if (neighbor == null) return true;
                return neighbor.algoDirection == current.algoDirection;
            }
        };
        waveHole = new WaveWorker(getCellField()) {
            @Override
            protected boolean isAdjacentCellValid(Cell adjacentCell) {
                if (adjacentCell == null) return false;
                return !adjacentCell.waveFlag;
            }

            @Override
            protected boolean condition(Cell current, Cell neighbor) {
                return current.isHole();
            }
        };
        waveOuterPerimeter = new WaveWorker(getCellField()) {
            @Override
            protected boolean isAdjacentCellValid(Cell adjacentCell) {
                if (adjacentCell == null) return false;
                return !adjacentCell.waveFlag;
            }

            @Override
            protected boolean condition(Cell current, Cell neighbor) {
                // The wave spreads only through coastal holes, so the walls it produces run along
                // the shoreline.
                return current.isHole() && current.isAdjacentToActiveCell();
            }
        };
    }


    /**
     * Every cell first becomes a hole, then each stamp rectangle from (x, y) over width by height
     * cells is marked active, so land is exactly the union of the stamps.
     */
    private void makeLandsByStamps() {
        for (Cell cell : getCellField().cells) {
            cell.active = false;
            cell.hole = true;
        }
        for (LgStamp stamp : stampsWorker.stamps) {
            for (int ix = stamp.x; ix < stamp.x + stamp.width; ix++) {
                for (int iy = stamp.y; iy < stamp.y + stamp.height; iy++) {
                    getCellField().array[ix][iy].active = true;
                }
            }
        }
    }


    /**
     * The stamps worker tags perimeter cells with an algoDirection. Each connected run of cells
     * sharing a direction is collected once, because tagging its cells with algoFlag makes later
     * cells in the same run skip it.
     */
    private void makeWallsBetweenStamps() {
        resetAlgoDirections();
        stampsWorker.tagPerimeterDirections();
        resetFlags();
        for (Cell cell : getCellField().cells) {
            if (cell.algoFlag) continue;
            if (cell.algoDirection == null) continue;
            waveSameAlgoDirection.apply(cell, tempList);
            tagTempList();
            // Runs shorter than 5 cells, or runs that already touch a wall, get no new walls.
            if (tempList.size() < 5) continue;
            if (isTempListAdjacentToWalls()) continue;
            placeFewRandomWallsInTempList();
        }
    }


    /**
     * Walking backwards keeps the indices of cells not yet visited valid while cells are removed.
     */
    private void removeIsolatedHolesFromTempList() {
        for (int i = tempList.size() - 1; i >= 0; i--) {
            Cell cell = tempList.get(i);
            if (!cell.isAdjacentToActiveCell()) {
                tempList.remove(cell);
            }
        }
    }


    /**
     * Cells near the edge keep their current state.
     */
    private void resetField() {
        for (Cell cell : getCellField().cells) {
            if (cell.isNearEdge()) continue;
            cell.active = true;
        }
    }


    /**
     * Every near-edge cell not yet flagged starts a hole wave, so all holes connected to the
     * border end up with algoFlag set.
     */
    private void tagOuterArea() {
        for (Cell cell : getCellField().cells) {
            if (cell.algoFlag) continue;
            if (!cell.isNearEdge()) continue;
            waveHole.apply(cell, tempList);
            tagTempList();
        }
    }


    /**
     * Each hole region is flooded once. A region of at most 7 cells becomes walls with a 40
     * percent chance.
     */
    private void turnSomeSmallHolesIntoWalls() {
        resetFlags();
        for (Cell cell : getCellField().cells) {
            if (!cell.isHole()) continue;
            if (cell.algoFlag) continue;
            waveHole.apply(cell, tempList);
            tagTempList();
            if (tempList.size() > 7) continue;
            if (random.nextDouble() > 0.4) continue;
            turnTempListIntoWalls();
        }
    }


    private void turnTempListIntoWalls() {
        for (Cell cell : tempList) {
            cell.active = false;
            cell.hole = false;
        }
    }


    /**
     * Keeps a prefix of the wave started from a random cell of tempList. For example, with 10
     * cells, k = max(2, nextInt(10)) lies between 2 and 9, and is then capped at 7, so 2 to 7
     * cells stay.
     */
    private void updateIsland() {
        Cell initialCell = tempList.get(random.nextInt(tempList.size()));
        waveSameAlgoDirection.apply(initialCell, island);
        int k = Math.max(2, random.nextInt(island.size()));
        k = Math.min(island.size() - 3, k);
        int n = island.size() - k;
        for (int i = 0; i < n; i++) {
            island.remove(island.size() - 1);
        }
    }


    private void updateTempListByTaggedCells() {
        tempList.clear();
        for (Cell cell : getCellField().cells) {
            if (!cell.algoFlag) continue;
            tempList.add(cell);
        }
    }


    /**
     * The steps must run in this order: each step reads the land, holes and walls left by the one
     * before.
     */
    public void apply(LayoutParameters parameters) {
        this.parameters = parameters;
        random = parameters.random;
        clear();
        stampsWorker.apply(random, parameters);
        makeLandsByStamps();
        makeWallsBetweenStamps();
        wallsTransformer.apply(random);
        turnSomeSmallHolesIntoWalls();
        addFewRandomSingleHolesAndWalls();
        addWallsInOuterPerimeter();
        // Refreshes the field's active-cell collection so later stages see the final land.
        finish();
    }


    int countInactiveCellsInTempList() {
        int counter = 0;
        for (Cell cell : tempList) {
            if (cell.active) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Tries up to 100 random cells and returns null if none qualifies.
     */
    Cell getCellForSingleHoleOrWall() {
        ArrayList<Cell> cells = getCellField().cells;
        int hardLimit = 100;
        while (hardLimit > 0) {
            hardLimit--;
            Cell cell = cells.get(random.nextInt(cells.size()));
            if (isCellValidForSingleHoleOrWall(cell)) return cell;
        }
        return null;
    }


    /**
     * A third of the time there are none; otherwise up to a tenth of the candidates, for example 0
     * to 4 for 50 holes.
     */
    int getNumberOfOuterWalls() {
        if (random.nextDouble() < 0.33) return 0;
        return random.nextInt((int) (0.1 * tempList.size()));
    }


    /**
     * A cell qualifies only if it is land, away from the edge, and has at most one inactive cell
     * in its surrounding ring, so scattered holes and walls do not cluster.
     */
    boolean isCellValidForSingleHoleOrWall(Cell cell) {
        if (!cell.active) return false;
        if (cell.isNearEdge()) return false;
        updateTempListAsPerimeter(cell);
        if (countInactiveCellsInTempList() > 1) return false;
        return true;
    }


    /**
     * A wall is a cell that is neither active nor a hole.
     */
    boolean isTempListAdjacentToWalls() {
        for (Cell cell : tempList) {
            for (Cell adjacentCell : cell.adjacentCells) {
                if (!adjacentCell.active && !adjacentCell.hole) return true;
            }
        }
        return false;
    }


    /**
     * The wave's first 2 to 7 cells become walls. A wave that reaches only its start cell is left
     * as a hole.
     */
    void makeOuterWall(Cell initialCell) {
        waveOuterPerimeter.apply(initialCell, island);
        if (island.size() == 1) return;
        int maxSize = 2 + random.nextInt(6);
        while (island.size() > maxSize) {
            island.remove(island.size() - 1);
        }
        for (Cell cell : island) {
            cell.active = false;
            cell.hole = false;
        }
    }


    /**
     * Randomly either the island becomes walls, or the rest of the run becomes walls and the
     * island stays land.
     */
    void placeFewRandomWallsInTempList() {
        updateIsland();
        if (random.nextBoolean()) {
            for (Cell cell : island) {
                cell.active = false;
                cell.hole = false;
            }
        } else {
            for (Cell cell : tempList) {
                if (island.contains(cell)) continue;
                cell.active = false;
                cell.hole = false;
            }
        }
    }


    void resetAlgoDirections() {
        for (Cell cell : getCellField().cells) {
            cell.algoDirection = null;
        }
    }


    void resetFlags() {
        for (Cell cell : getCellField().cells) {
            cell.algoFlag = false;
        }
    }


    void tagTempList() {
        for (Cell cell : tempList) {
            cell.algoFlag = true;
        }
    }


    /**
     * For each direction it adds the side neighbour and then the cell one step clockwise from it,
     * tracing the ring around the central cell. tempList is overwritten.
     */
    void updateTempListAsPerimeter(Cell central) {
        tempList.clear();
        Direction[] dirs = Direction.values();
        for (Direction dir : dirs) {
            Cell currentCell = central.getAdjacentCell(dir);
            tempList.add(currentCell);
            Direction nextDir = DirectionWorker.rotateClockwise(dir);
            currentCell = currentCell.getAdjacentCell(nextDir);
            tempList.add(currentCell);
        }
    }

}
