/*
 * Fills the level with randomly placed bulbs that spread outward. After clearing the bulbs and
 * flags it lights a random cell; each bulb also casts rayFlags over a separately drawn radius,
 * marking the covered cells with algoFlag. The next bulb goes on a random unflagged non-wall cell
 * touching a flagged one, so bulbs grow as a frontier from the first, and placement stops once no
 * such cell is left. finish then relights and applies the objects layer cache update.
 */
package yio.tro.psina.game.general.lighting;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.RayCaster;

public class LightingRandomizer {

    LightingManager lightingManager;
    Random random;
    RayCaster rayFlags;
    ArrayList<Cell> tempList;


    public LightingRandomizer(LightingManager lightingManager) {
        this.lightingManager = lightingManager;
        tempList = new ArrayList<>();
        initRays();
    }


    private Cell findCellForNextBulb() {
        updateTempListByAdjacency();
        if (tempList.size() == 0) return null;
        return tempList.get(random.nextInt(tempList.size()));
    }


    private void finish() {
        lightingManager.updateLightingValues();
        lightingManager.objectsLayer.cacheManager.applyUpdate();
    }


    private CellField getCellField() {
        return lightingManager.objectsLayer.cellField;
    }


    private void initRays() {
        rayFlags = new RayCaster(getCellField()) {
            @Override
            public boolean condition(Cell fromCell, Cell targetCell) {
                return fromCell.isTransparent();
            }

            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };
    }


    private boolean isAdjacentToFlaggedCells(Cell cell) {
        for (Cell adjacentCell : cell.adjacentCells) {
            if (adjacentCell == null) continue;
            if (adjacentCell.algoFlag) return true;
        }
        return false;
    }


    private void placeBulb(Cell cell) {
        // The reach is 6 to 15 cell diameters: with cell radius 10 and nextInt giving 4, radius =
        // (4 + 6) * 2 * 10 = 200.
        float radius = random.nextInt(10) + 6;
        radius *= 2;
        radius *= cell.position.radius;
        lightingManager.addBulb(cell, radius);
        // flag surrounding cells
        radius = random.nextInt(11) + 7;
        radius *= 2;
        radius *= cell.position.radius;
        rayFlags.apply(cell.position.center, radius);
    }


    private void placeFirstBulb() {
        ArrayList<Cell> cells = getCellField().cells;
        // The first bulb may land on any cell, walls included.
        Cell firstCell = cells.get(random.nextInt(cells.size()));
        placeBulb(firstCell);
    }


    private void prepare() {
        lightingManager.bulbs.clear();
        for (Cell cell : getCellField().cells) {
            // algoFlag is also used by other algorithms, so stale flags are cleared before the
            // frontier is built.
            cell.algoFlag = false;
        }
    }


    private void updateTempListByAdjacency() {
        tempList.clear();
        for (Cell cell : getCellField().cells) {
            if (cell.algoFlag) continue;
            if (cell.isWall()) continue;
            if (!isAdjacentToFlaggedCells(cell)) continue;
            tempList.add(cell);
        }
    }


    public void apply(Random random) {
        this.random = random;
        prepare();
        placeFirstBulb();
        while (true) {
            Cell cell = findCellForNextBulb();
            if (cell == null) break;
            // Each addBulb relights the whole field, and finish relights once more.
            placeBulb(cell);
        }
        finish();
    }
}
