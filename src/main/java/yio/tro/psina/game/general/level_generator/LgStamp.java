/*
 * A rectangle of grid cells whose x, y are its lowest column and row indices; "up" and "right"
 * grow toward higher indices. It starts on a single cell (the middle one or a random one) and
 * grows one strip per side through inflate. A side can grow only while the new strip has no tagged
 * (algoFlag) cells and no near-edge cells. tagCells marks the covered cells so other stamps stay
 * out of them. Later the stamp writes its area (lgArea) and its perimeter directions
 * (algoDirection) into cells. viewPosition mirrors the cell span in world coordinates and must be
 * refreshed with updateViewPosition after any change.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class LgStamp {
    // axis-aligned rectangle of cells on a cell field
    CellField cellField;
    public int x, y, width, height;
    public RectangleYio viewPosition;
    Random random;
    ArrayList<Cell> tempCells;
    PointYio tempPoint;


    public LgStamp(CellField cellField, Random random) {
        this.cellField = cellField;
        this.random = random;
        viewPosition = new RectangleYio();
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        tempCells = new ArrayList<>();
        tempPoint = new PointYio();
    }


    /**
     * Keeps column 0 and the last two columns (and the same rows) outside the stamp: x lands in
     * [1, width−3] and x+width ≤ width−2. On a 20-wide field, x=18 with width 5 becomes x=17 with
     * width 1.
     */
    void applyBounds() {
        x = Math.max(1, x);
        y = Math.max(1, y);
        x = Math.min(cellField.width - 3, x);
        y = Math.min(cellField.height - 3, y);
        width = Math.min(cellField.width - x - 2, width);
        height = Math.min(cellField.height - y - 2, height);
    }


    /**
     * An empty strip counts as good.
     */
    boolean areTempCellsGoodForInflation() {
        for (Cell cell : tempCells) {
            if (cell.algoFlag) return false;
            if (cell.isNearEdge()) return false;
        }
        return true;
    }


    int getArea() {
        return width * height;
    }


    /**
     * Samples a point around the field center. The horizontal offset is the square of a uniform
     * value, so it leans toward the center. The vertical offset is the square root when linear is
     * set, leaning toward the top and bottom, and otherwise the square. Each sign is random, and
     * the offset is scaled to half the field size. For example, a raw x of 0.5 gives 0.25, so x =
     * 50 + 12.5 on a 100-wide field starting at 0. The loop retries until it finds an untagged,
     * non-edge cell and never ends if no such cell exists.
     */
    Cell getRandomNonTaggedCell(boolean linear) {
        RectangleYio fw = cellField.position;
        while (true) {
            tempPoint.reset();
            tempPoint.x = random.nextFloat();
            tempPoint.x *= tempPoint.x;
            tempPoint.y = random.nextFloat();
            if (linear) {
                tempPoint.y = (float) Math.sqrt(tempPoint.y);
            } else {
                tempPoint.y *= tempPoint.y;
            }
            if (random.nextBoolean()) tempPoint.x *= -1;
            if (random.nextBoolean()) tempPoint.y *= -1;
            tempPoint.x = fw.x + fw.width / 2 + 0.5f * tempPoint.x * fw.width;
            tempPoint.y = fw.y + fw.height / 2 + 0.5f * tempPoint.y * fw.height;
            Cell cell = cellField.getCellByPoint(tempPoint);
            if (cell == null) continue;
            if (cell.algoFlag) continue;
            if (cell.isNearEdge()) continue;
            return cell;
        }
    }


    /**
     * Returns how many directions grew during this call.
     */
    int inflate() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (inflate(direction)) counter++;
        }
        return counter;
    }


    /**
     * Down and left shift the origin, so the rectangle extends toward lower indices. The new strip
     * is not tagged here: the caller must call tagCells, or another stamp could grow into the same
     * cells.
     */
    boolean inflate(Direction direction) {
        updateTempCellsBySide(direction);
        if (!areTempCellsGoodForInflation()) return false;
        switch (direction) {
            default:
                System.out.println("LgStamp.inflate: " + direction);
                break;
            case up:
                height++;
                break;
            case right:
                width++;
                break;
            case down:
                y--;
                height++;
                break;
            case left:
                x--;
                width++;
                break;
        }
        return true;
    }


    boolean isNarrow() {
        return width == 1 || height == 1;
    }


    /**
     * Fails if the central cell is already tagged.
     */
    boolean plantInTheMiddle() {
        Cell cell = cellField.array[cellField.width / 2][cellField.height / 2];
        if (cell.algoFlag) return false;
        x = cell.x;
        y = cell.y;
        width = 1;
        height = 1;
        return true;
    }


    void plantRandomly(boolean linear) {
        Cell cell = getRandomNonTaggedCell(linear);
        x = cell.x;
        y = cell.y;
        width = 1;
        height = 1;
    }


    /**
     * Spans two random columns and two random rows inclusively, then clamps. For example, x1=7 and
     * x2=3 give x=3 and width 5.
     */
    void randomize() {
        int x1 = random.nextInt(cellField.width);
        int x2 = random.nextInt(cellField.width);
        int y1 = random.nextInt(cellField.height);
        int y2 = random.nextInt(cellField.height);
        int x1i = Math.min(x1, x2);
        int x2i = Math.max(x1, x2);
        int y1i = Math.min(y1, y2);
        int y2i = Math.max(y1, y2);
        x = x1i;
        y = y1i;
        width = x2i - x1i + 1;
        height = y2i - y1i + 1;
        applyBounds();
    }


    void resetAlgoDirections() {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                cellField.array[i][j].algoDirection = null;
            }
        }
    }


    void saveAreasInCells() {
        int area = getArea();
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                cellField.array[i][j].lgArea = area;
            }
        }
    }


    void tagCells() {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                cellField.array[i][j].algoFlag = true;
            }
        }
    }


    /**
     * Labels the ring just outside the stamp with the side it lies on: down for the row below, up
     * for the row above, left and right for the columns beside it. Because of
     * setAlgoDirectionIfNull, the first stamp to label a cell keeps it. The ring's corner cells
     * are not labelled.
     */
    void tagPerimeterDirections() {
        for (int i = x; i < x + width; i++) {
            cellField.array[i][y - 1].setAlgoDirectionIfNull(Direction.down);
            cellField.array[i][y + height].setAlgoDirectionIfNull(Direction.up);
        }
        for (int j = y; j < y + height; j++) {
            cellField.array[x - 1][j].setAlgoDirectionIfNull(Direction.left);
            cellField.array[x + width][j].setAlgoDirectionIfNull(Direction.right);
        }
    }


    @Override
    public String toString() {
        return "[Stamp: " + x + " " + y + " " + width + " " + height + "]";
    }


    /**
     * Collects the strip just outside the given side, which is exactly what inflate would add on
     * that side.
     */
    void updateTempCellsBySide(Direction direction) {
        tempCells.clear();
        switch (direction) {
            default:
                System.out.println("LgStamp.updateTempCellsBySide");
                break;
            case up:
                for (int i = x; i < x + width; i++) {
                    tempCells.add(cellField.array[i][y + height]);
                }
                break;
            case down:
                for (int i = x; i < x + width; i++) {
                    tempCells.add(cellField.array[i][y - 1]);
                }
                break;
            case left:
                for (int j = y; j < y + height; j++) {
                    tempCells.add(cellField.array[x - 1][j]);
                }
                break;
            case right:
                for (int j = y; j < y + height; j++) {
                    tempCells.add(cellField.array[x + width][j]);
                }
                break;
        }
    }


    /**
     * Spans from the center of the first cell to the center of the last, padded by 0.75 cell
     * radius on each side. With radius 10 and centers (10,10) and (50,30), the rectangle is x=2.5
     * and width 55.
     */
    void updateViewPosition() {
        Cell cell1 = cellField.array[x][y];
        Cell cell2 = cellField.array[x + width - 1][y + height - 1];
        PointYio p1 = cell1.position.center;
        PointYio p2 = cell2.position.center;
        float padding = cell1.position.radius * 0.75f;
        viewPosition.x = p1.x - padding;
        viewPosition.y = p1.y - padding;
        viewPosition.width = p2.x - p1.x + 2 * padding;
        viewPosition.height = p2.y - p1.y + 2 * padding;
    }
}
