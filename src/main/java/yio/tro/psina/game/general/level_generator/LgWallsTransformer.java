/*
 * Turns some connected wall groups into holes during level generation. apply floods each wall cell
 * not yet visited through waveInsideWall to collect its whole group, tags the group with algoFlag
 * so its other cells are skipped, then rolls whether to hole all of it or a small patch. The
 * Random passed to apply is kept in a field that the helpers read, so apply must set it before
 * they run.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.WaveWorker;

public class LgWallsTransformer {

    Random random;
    /**
     * Flood fill that spreads only through wall cells, so one run gathers one connected wall
     * group.
     */
    WaveWorker waveInsideWall;
    CellField cellField;
    ArrayList<Cell> tempList;
    ArrayList<Cell> island;


    public LgWallsTransformer(CellField cellField) {
        this.cellField = cellField;
        tempList = new ArrayList<>();
        island = new ArrayList<>();
        initWaves();
    }


    private void initWaves() {
        waveInsideWall = new WaveWorker(cellField) {
            @Override
            protected boolean condition(Cell cell, Cell fromCell) {
                return cell.isWall();
            }
        };
    }


    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
        }
    }


    private void tagTempList() {
        for (Cell cell : tempList) {
            cell.algoFlag = true;
        }
    }


    private void turnPartOfTheWallIntoHole() {
        updateIsland();
        for (Cell cell : island) {
            cell.hole = true;
        }
    }


    private void turnWholeWallIntoHole() {
        for (Cell cell : tempList) {
            cell.hole = true;
        }
    }


    private void updateIsland() {
        Cell cell = tempList.get(random.nextInt(tempList.size()));
        waveInsideWall.apply(cell, island);
        // holeSize is 2, 3 or 4; trimming from the end keeps that many cells of the fill, e.g. an
        // island of 9 with holeSize 3 drops 6 cells.
        int holeSize = random.nextInt(3) + 2;
        if (holeSize <= 0) return;
        int q = island.size() - holeSize;
        for (int i = 0; i < q; i++) {
            island.remove(island.size() - 1);
        }
    }


    void apply(Random random) {
        this.random = random;
        resetFlags();
        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;
            // A flagged wall was already gathered with an earlier group, so its group is not
            // rolled twice.
            if (cell.algoFlag) continue;
            waveInsideWall.apply(cell, tempList);
            tagTempList();
            // 10% of groups change; of those, 80% become holes completely and the rest only
            // partly, except groups under 6 cells, which always go whole.
            if (random.nextDouble() <= 0.1) {
                if (random.nextDouble() < 0.8 || tempList.size() < 6) {
                    turnWholeWallIntoHole();
                } else {
                    turnPartOfTheWallIntoHole();
                }
            }
        }
    }
}
