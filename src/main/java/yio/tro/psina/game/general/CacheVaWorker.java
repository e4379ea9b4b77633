/*
 * Builds, for each active cell, a map from every cell reached by rays within seven cell sizes to
 * its distance from that cell. update clears every cell's map, then for each active cell stores it
 * in currentCell before casting, because the caster's callback writes into currentCell's map.
 * Walls end a ray.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

public class CacheVaWorker {

    CellField cellField;
    Cell currentCell;
    RayCaster rayCaster;

    public CacheVaWorker(CellField cellField) {
        this.cellField = cellField;

        initRayCaster();
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell nextCell) {
                // A null next cell passes the condition; any other cell passes only if it is not a
                // wall.
                if (nextCell == null) return true;
                return !nextCell.isWall();
            }

            @Override
            public void onCellReached(Cell cell) {
                // Cells reached by several rays keep the first distance stored.
                if (CacheVaWorker.this.currentCell.cacheVisibleArea.containsKey(cell)) return;
                float distance = cell.position.center.distanceTo(CacheVaWorker.this.currentCell.position.center);
                CacheVaWorker.this.currentCell.cacheVisibleArea.put(cell, distance);
            }
        };
    }


    public void update() {
        clear();

        // Radius of seven cells; a cellSize of 10 gives 70.
        float viewDistance = 7 * cellField.cellSize;

        ArrayList<Cell> activeCells = cellField.activeCells;
        for (Cell cell : activeCells) {
            currentCell = cell;
            rayCaster.apply(cell.position.center, viewDistance);
        }
    }


    /**
     * Clears all cells, not only active ones, so no cell keeps entries from an earlier update.
     */
    private void clear() {
        for (Cell cell : cellField.cells) {
            cell.cacheVisibleArea.clear();
        }
    }

}
