/*
 * Rebuilds the cell field from the "landscape" section, which holds active cells and walls
 * separated by ">". The first part marks cells active. Every cell still inactive then becomes a
 * hole, and the second part lists the inactive cells that stay solid walls instead. Coordinates
 * outside the field are skipped rather than failing.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;

public class IwLandscape extends AbstractImportWorker {


    public IwLandscape(GameController gameController) {
        super(gameController);
    }


    /**
     * Activates a horizontal run from "x y length"; "2 3 4" sets (2,3), (3,3), (4,3) and (5,3).
     * The run stops at the right edge of the field.
     */
    private void decodeActiveLine(CellField cellField, String[] cs) {
        int x1 = Integer.valueOf(cs[0]);
        int y = Integer.valueOf(cs[1]);
        int length = Integer.valueOf(cs[2]);

        for (int i = 0; i < length; i++) {
            if (!isInsideField(cellField, x1 + i, y)) break;
            cellField.array[x1 + i][y].active = true;
        }
    }


    /**
     * Guards the array indexing; y is checked against the length of column x.
     */
    private boolean isInsideField(CellField cellField, int x, int y) {
        if (x < 0 || x >= cellField.array.length) return false;
        return y >= 0 && y < cellField.array[x].length;
    }


    private void decodeSingleActiveCell(CellField cellField, String[] cs) {
        int x = Integer.valueOf(cs[0]);
        int y = Integer.valueOf(cs[1]);
        if (!isInsideField(cellField, x, y)) return;
        cellField.array[x][y].active = true;
    }


    /**
     * Only clears the hole flag and never activates a cell, so each listed cell stays an inactive
     * wall.
     */
    private void decodeWalls(String str) {
        CellField cellField = getObjectsLayer().cellField;

        String holes[] = str.split(",");

        for (String hole : holes) {
            if (hole.length() < 2) continue;

            String cs[] = hole.split(" ");
            int x = Integer.valueOf(cs[0]);
            int y = Integer.valueOf(cs[1]);
            if (!isInsideField(cellField, x, y)) continue;

            cellField.array[x][y].hole = false;
        }
    }


    private void turnWallsToHoles() {
        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (cell.active) continue;

            cell.hole = true;
        }
    }


    @Override
    protected void apply() {
        CellField cellField = getObjectsLayer().cellField;
        cellField.deactivateEverything();


        // Both sides of ">" need text, because n[1] is read unconditionally.
        String n[] = source.split(">");
        String activeCells = n[0];
        String walls = n[1];

        decodeActiveCells(activeCells);
        // This has to run after the active cells are decoded and before the walls, or the walls
        // would be turned back into holes.
        turnWallsToHoles();
        decodeWalls(walls);
        cellField.updateActiveCells();
    }


    void decodeActiveCells(String str) {
        CellField cellField = getObjectsLayer().cellField;

        String parts[] = str.split(",");

        for (String part : parts) {
            if (part.length() < 2) continue;

            String cs[] = part.split(" ");

            // Two numbers mark one cell and three mark a run; any other token count is ignored.
            if (cs.length == 2) {
                decodeSingleActiveCell(cellField, cs);
            }

            if (cs.length == 3) {
                decodeActiveLine(cellField, cs);
            }
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "landscape";
    }


}
