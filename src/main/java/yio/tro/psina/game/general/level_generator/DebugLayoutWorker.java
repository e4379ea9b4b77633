/*
 * Builds a test layout on the existing cell field. apply reactivates every non-edge cell, turns
 * scattered interior cells into walls, then cuts a wall across the central row that leaves a gap
 * at the centre. After carving it refreshes the active-cell list and the cache. A wall is made by
 * setting both active and hole to false.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class DebugLayoutWorker {

    ObjectsLayer objectsLayer;
    LayoutParameters parameters;
    Random random;


    public DebugLayoutWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        parameters = null;
    }


    /**
     * Only columns within 2 of the centre stay open, a 5-cell gap from central.x-2 to central.x+2.
     */
    private void addNarrowEntryInTheMiddle() {
        RectangleYio pos = objectsLayer.cellField.position;
        PointYio point = new PointYio();
        point.set(pos.x + pos.width / 2, pos.y + pos.height / 2);
        Cell central = objectsLayer.cellField.getCellByPoint(point);
        for (int i = 0; i < objectsLayer.cellField.width; i++) {
            int j = central.y;
            Cell cell = objectsLayer.cellField.array[i][j];
            if (!cell.active) continue;
            if (Math.abs(i - central.x) < 3) continue;
            cell.active = false;
            cell.hole = false;
        }
    }


    /**
     * Carves rows 3 above and 3 below the centre. The upper row keeps its first 5 columns open,
     * and the lower row keeps its last 5 open (indices width-5 to width-1).
     */
    private void addNarrowPathInTheMiddle() {
        RectangleYio pos = objectsLayer.cellField.position;
        PointYio point = new PointYio();
        point.set(pos.x + pos.width / 2, pos.y + pos.height / 2);
        Cell central = objectsLayer.cellField.getCellByPoint(point);
        for (int i = 0; i < objectsLayer.cellField.width; i++) {
            int j = central.y + 3;
            Cell cell = objectsLayer.cellField.array[i][j];
            if (!cell.active) continue;
            if (i < 5) continue;
            cell.active = false;
            cell.hole = false;
        }
        for (int i = 0; i < objectsLayer.cellField.width; i++) {
            int j = central.y - 3;
            Cell cell = objectsLayer.cellField.array[i][j];
            if (!cell.active) continue;
            if (i > objectsLayer.cellField.width - 6) continue;
            cell.active = false;
            cell.hole = false;
        }
    }


    /**
     * The amount is 3.3% of active cells, halved for sizes below big; for example, 1000 active
     * cells give 33, then 16. Picks are drawn from all cells with replacement, and rejected picks
     * are skipped rather than retried, so fewer walls can result.
     */
    private void addSomeRandomWalls() {
        ArrayList<Cell> cells = objectsLayer.cellField.cells;
        int totalActive = 0;
        for (Cell cell : cells) {
            if (!cell.active) continue;
            totalActive++;
        }
        int amount = (int) (0.033 * totalActive);
        if (objectsLayer.getLevelSize().ordinal() < LevelSize.big.ordinal()) amount /= 2;
        for (int k = 0; k < amount; k++) {
            Cell randomCell = cells.get(random.nextInt(cells.size()));
            if (randomCell.isNearEdge()) continue;
            if (randomCell.hasBuilding()) continue;
            if (randomCell.localUnits.size() > 0) continue;
            if (isTooCloseToEdge(randomCell)) continue;
            randomCell.hole = false;
            randomCell.active = false;
        }
    }


    private void addWallInTheMiddle() {
        RectangleYio pos = objectsLayer.cellField.position;
        float percent = 0.25f;
        // 2 × 0.25 makes the wall half the field width. It starts at the left end of that span on
        // the middle row and walks right n cells.
        float width = 2 * percent * pos.width;
        int n = (int) (width / objectsLayer.cellField.cellSize);
        PointYio point = new PointYio();
        point.set(pos.x + pos.width / 2 - width / 2, pos.y + pos.height / 2);
        Cell start = objectsLayer.cellField.getCellByPoint(point);
        int i = start.x;
        int j = start.y;
        for (; n > 0; n--) {
            Cell cell = objectsLayer.cellField.getCellSafely(i, j);
            cell.active = false;
            cell.hole = false;
            i++;
        }
    }


    private void clear() {
        resetField();
    }


    /**
     * Edge cells are left as they are, and only active is restored; the hole flag is not reset.
     */
    private void resetField() {
        for (Cell cell : objectsLayer.cellField.cells) {
            if (cell.isNearEdge()) continue;
            cell.active = true;
        }
    }


    /**
     * random must be set before addSomeRandomWalls uses it. updateActiveCells runs after all
     * carving so that activeCells matches the new walls.
     */
    public void apply(LayoutParameters parameters) {
        this.parameters = parameters;
        this.random = parameters.random;
        clear();
        addSomeRandomWalls();
        addNarrowEntryInTheMiddle();
        objectsLayer.cellField.updateActiveCells();
        objectsLayer.cacheManager.applyUpdate();
    }


    /**
     * Rejects cells with any neighbour near the edge, which keeps random walls at least two cells
     * in from the border.
     */
    boolean isTooCloseToEdge(Cell cell) {
        for (Cell a : cell.adjacentCells) {
            if (a.isNearEdge()) return true;
        }
        return false;
    }
}
