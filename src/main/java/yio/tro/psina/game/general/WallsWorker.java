/*
 * Assigns each cell a wall shape and a rotation based on which neighbouring directions hold walls.
 * updateWallTypes counts the walled directions of a cell and chooses a WallType by that count. For
 * exactly two walls it also checks whether they are neighbours in rotation order. It then sets the
 * cell angle from a chosen direction. The helpers scan Direction.values() in order and rely on
 * Cell.isAdjacentToWall and DirectionWorker for rotation.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class WallsWorker {

    CellField cellField;


    public WallsWorker(CellField cellField) {
        this.cellField = cellField;
    }


    /**
     * Precondition: at least one walled direction, otherwise rotate receives null. Checks whether
     * the first wall found has another wall one rotation step away on either side.
     */
    private boolean areAdjacentWallsConsecutive(Cell cell) {
        Direction direction = findDirectionToAdjacentWall(cell);
        Direction right = DirectionWorker.rotate(direction, 1);
        if (cell.isAdjacentToWall(right)) return true;
        Direction left = DirectionWorker.rotate(direction, -1);
        if (cell.isAdjacentToWall(left)) return true;
        return false;
    }


    private int countAdjacentWalls(Cell cell) {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (cell.isAdjacentToWall(direction)) counter++;
        }
        return counter;
    }


    /**
     * Returns null when every direction is walled. It is only used when exactly three are walled.
     */
    private Direction findDirectionToAdjacentActiveCell(Cell cell) {
        for (Direction direction : Direction.values()) {
            if (!cell.isAdjacentToWall(direction)) return direction;
        }
        return null;
    }


    private Direction findDirectionToAdjacentWall(Cell cell) {
        for (Direction direction : Direction.values()) {
            if (cell.isAdjacentToWall(direction)) return direction;
        }
        return null;
    }


    /**
     * For a pair of consecutive walls, returns the one whose next rotation step is open, which is
     * the later wall of the pair. For walls at d and rotate(d, 1), d is skipped and rotate(d, 1)
     * is returned, whatever the scan order.
     */
    private Direction getDirectionForConsecutiveWalls(Cell cell) {
        for (Direction direction : Direction.values()) {
            if (!cell.isAdjacentToWall(direction)) continue;
            Direction right = DirectionWorker.rotate(direction, 1);
            if (!cell.isAdjacentToWall(right)) return direction;
        }
        return null;
    }


    void updateWallTypes() {
        for (Cell cell : cellField.cells) {
            int numberOfAdjacentWalls = countAdjacentWalls(cell);
            // Stays right for counts 0 and 4. It also stays right for unexpected counts, where
            // wallType is left unchanged.
            Direction directionToSet = Direction.right;
            switch (numberOfAdjacentWalls) {
                default:
                    System.out.println("CellField.updateWallTypes: problem");
                    break;
                case 0:
                    cell.wallType = WallType.wall0;
                    break;
                case 4:
                    cell.wallType = WallType.wall4;
                    break;
                case 1:
                    cell.wallType = WallType.wall1;
                    directionToSet = findDirectionToAdjacentWall(cell);
                    break;
                case 2:
                    if (areAdjacentWallsConsecutive(cell)) {
                        cell.wallType = WallType.wall2a;
                        directionToSet = getDirectionForConsecutiveWalls(cell);
                    } else {
                        cell.wallType = WallType.wall2b;
                        directionToSet = findDirectionToAdjacentWall(cell);
                    }
                    break;
                case 3:
                    cell.wallType = WallType.wall3;
                    // With three walls, the angle points away from the single open side, toward
                    // the wall facing it.
                    directionToSet = findDirectionToAdjacentActiveCell(cell);
                    directionToSet = DirectionWorker.getOpposite(directionToSet);
                    break;
            }
            cell.position.setAngle(DirectionWorker.getAngle(directionToSet));
        }
    }

}
