/*
 * Builds and owns the rectangular grid of cells, sized to fit the SizeManager bounds and centred
 * inside them, and keeps the derived list of active cells, the wall types and the floor tiles. The
 * constructor order matters: the size comes from cellSize, the position from the size, and then
 * the array, whose cells read both values, and then four floor tiles per cell. After any change to
 * the cells' active flags, updateActiveCells must run to rebuild activeCells and refresh the wall
 * types. encode writes the layout as runs of active cells, then ">", then the wall coordinates.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class CellField implements Encodeable {

    public RectangleYio position;
    public int width, height;
    public Cell[][] array;
    private WallsWorker wallsWorker;
    public ObjectsLayer objectsLayer;
    public float cellSize;
    public ArrayList<Cell> activeCells, cells;
    GameController gameController;
    public ArrayList<FloorTile> floorTiles;
    public CacheVaWorker cacheVaWorker;


    public CellField(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        gameController = objectsLayer.gameController;
        // Every cell is one eleventh of the UI frame width.
        cellSize = Yio.uiFrame.width / 11;
        cells = new ArrayList<>();
        activeCells = new ArrayList<>();
        wallsWorker = new WallsWorker(this);
        cacheVaWorker = new CacheVaWorker(this);
        initSize();
        initPosition();
        initArray();
        initFloorTiles();
    }


    private void addFloorTile(Cell centralCell, int x, int y) {
        FloorTile floorTile = new FloorTile();
        floorTile.setBy(centralCell, x, y);
        floorTiles.add(floorTile);
    }


    private void deactivateRow(int y) {
        for (int i = 0; i < width; i++) {
            array[i][y].active = false;
        }
    }


    /**
     * Clears algoFlag on the active cells first, because each run sets it on the cells it covers,
     * and a flagged cell is skipped so that it is not emitted twice. The output is, for example,
     * "3 4 5,7 2," with a trailing comma after each entry, or "-" when there are no active cells.
     * This overwrites algoFlag, which other algorithms also use.
     */
    private String encodeActiveCells() {
        if (activeCells.size() == 0) return "-";

        resetFlags();

        StringBuilder builder = new StringBuilder();
        for (Cell cell : activeCells) {
            if (cell.algoFlag) continue;

            builder.append(encodeSingleActiveLine(cell));
            builder.append(",");
        }

        return builder.toString();
    }


    /**
     * Emits "x y," for each wall, for example "0 3,5 3,", or "-" if there are none; border cells
     * were made holes, so they are not listed here.
     */
    private String encodeWalls() {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : cells) {
            if (!cell.isWall()) continue;
            builder.append(cell.x);
            builder.append(" ");
            builder.append(cell.y);
            builder.append(",");
        }
        if (builder.length() == 0) return "-";
        return builder.toString();
    }


    private SizeManager getSizeManager() {
        return gameController.sizeManager;
    }


    /**
     * All cells are constructed before the second loop because updateAdjacentCells looks up other
     * cells through getCellSafely. Passing the full height deactivates no rows, so every
     * non-border cell stays active, and then the border ring is marked as holes.
     */
    private void initArray() {
        array = new Cell[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                array[i][j] = new Cell(this, i, j);
                cells.add(array[i][j]);
            }
        }

        for (Cell cell : cells) {
            cell.updatePosition();
            cell.updateAdjacentCells();
            cell.resetActiveStatus();
        }

        prepareActiveRectangle(height);
        updateActiveCells();
        updateHolesNearEdge();
    }


    /**
     * Creates four tiles per cell at offsets (0,0), (0,1), (1,0) and (1,1), for width*height*4
     * tiles in all.
     */
    private void initFloorTiles() {
        floorTiles = new ArrayList<>();
        for (Cell centralCell : cells) {
            addFloorTile(centralCell, 0, 0);
            addFloorTile(centralCell, 0, 1);
            addFloorTile(centralCell, 1, 0);
            addFloorTile(centralCell, 1, 1);
        }
    }


    /**
     * Centres the grid in the bounds, so any width left over from rounding in initSize is split
     * evenly on both sides.
     */
    private void initPosition() {
        position = new RectangleYio();
        position.width = width * cellSize;
        position.height = height * cellSize;
        position.x = (getSizeManager().boundWidth - position.width) / 2;
        position.y = (getSizeManager().boundHeight - position.height) / 2;
    }


    /**
     * Each dimension is rounded down to an even count. Example: boundWidth 1000 and cellSize 90
     * give (int)(1001/90) = 11, which is decremented to 10.
     */
    private void initSize() {
        width = (int) ((getSizeManager().boundWidth + 1) / cellSize);
        while (width % 2 != 0) {
            width--;
        }

        height = (int) ((getSizeManager().boundHeight + 1) / cellSize);
        while (height % 2 != 0) {
            height--;
        }
    }


    private void resetFlags() {
        for (Cell cell : activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Border cells are already inactive from resetActiveStatus, so setting hole makes them holes,
     * and therefore transparent, rather than walls.
     */
    private void updateHolesNearEdge() {
        for (Cell cell : cells) {
            if (!cell.isNearEdge()) continue;
            cell.hole = true;
        }
    }


    /**
     * Restores the default layout, in which every interior cell is active, the lists and wall
     * types are rebuilt, and the border is holes; units, buildings and other per-cell state are
     * not touched here.
     */
    public void clearForAutomation() {
        prepareActiveRectangle(height);
        updateActiveCells();
        updateHolesNearEdge();
    }


    /**
     * Wall types are not refreshed here, because wallsWorker is only invoked from
     * updateActiveCells.
     */
    public void deactivateEverything() {
        activeCells.clear();
        for (Cell cell : cells) {
            cell.active = false;
        }
    }


    @Override
    public String encode() {
        return encodeActiveCells() + ">" + encodeWalls();
    }


    /**
     * Walks toward Direction.right from startCell, flagging and counting cells until the neighbour
     * is missing or inactive; the start cell is counted without any check. A run of 3 gives "x y
     * 3", and a lone cell gives just "x y".
     */
    String encodeSingleActiveLine(Cell startCell) {
        Cell currentCell = startCell;
        int counter = 0;

        do {
            counter++;
            currentCell.algoFlag = true;
            currentCell = currentCell.getAdjacentCell(Direction.right);
        } while (currentCell != null && currentCell.active);

        if (counter == 1) {
            return startCell.x + " " + startCell.y;
        } else {
            return startCell.x + " " + startCell.y + " " + counter;
        }
    }


    /**
     * Example: with position.x 100 and cellSize 50, a touch at x 260 gives 160/50 = 3.2, which
     * becomes column 3. The int cast truncates toward zero, so a relative offset between -cellSize
     * and 0 still gives index 0.
     */
    public Cell getCellByPoint(PointYio touchPoint) {
        float relU = touchPoint.x - position.x;
        float relV = touchPoint.y - position.y;

        float gridRadius = cellSize;

        int x = (int) (relU / gridRadius);
        int y = (int) (relV / gridRadius);

        return getCellSafely(x, y);
    }


    /**
     * Returns null outside the grid; Cell.updateAdjacentCells relies on this to leave border slots
     * empty.
     */
    public Cell getCellSafely(int x, int y) {
        if (x < 0) return null;
        if (y < 0) return null;
        if (x >= width) return null;
        if (y >= height) return null;

        return array[x][y];
    }


    /**
     * With backShift 0 this returns array[width-1][height-1]; there is no bounds check, so a
     * backShift of width or height or more throws.
     */
    public Cell getTopRightCell(int backShift) {
        return array[width - 1 - backShift][height - 1 - backShift];
    }


    /**
     * Example: with height 10 and activeHeight 6, start is 2 and finish is 8, so rows 0-1 and 8-9
     * are deactivated and rows 2-7 keep their reset status. With activeHeight 5, integer division
     * still gives start 2 but finish 7, so the extra row is lost at the top.
     */
    public void prepareActiveRectangle(int activeHeight) {
        for (Cell cell : cells) {
            cell.resetActiveStatus();
        }

        int start = (height - activeHeight) / 2;
        int finish = activeHeight + start;

        for (int j = 0; j < start; j++) {
            deactivateRow(j);
        }

        for (int j = finish; j < height; j++) {
            deactivateRow(j);
        }

        updateActiveCells();
    }


    /**
     * The list follows the order of cells, and the wall types are computed from the new active
     * states, so the wallsWorker call must come after the rebuild.
     */
    public void updateActiveCells() {
        activeCells.clear();
        for (Cell cell : cells) {
            if (cell.active) {
                activeCells.add(cell);
            }
        }
        wallsWorker.updateWallTypes();
    }
}
