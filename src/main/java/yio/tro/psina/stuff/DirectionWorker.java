/*
 * Static helpers for Direction: stepping through directions by ordinal, turning clockwise, finding
 * opposites, converting a direction to radians and an angle back to the closest direction, and
 * picking one at random. Angles follow the math convention, with right at 0, up at pi/2, left at
 * pi and down at 3pi/2.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.YioGdxGame;

public class DirectionWorker {

    public static Direction rotate(Direction old, int turn) {
        // perform turn in counterclockwise direction
        // turn = 2 means turning 2 steps (+180 deg)
        int index = old.ordinal() + turn;

        while (index < 0) index += 4;
        while (index > 3) index -= 4;

        // After wrapping, index lies in 0..3: from left (3) with turn 2, index 5 wraps to 1,
        // giving right.
        switch (index) {
            default:
            case 0:
                return Direction.up;
            case 1:
                return Direction.right;
            case 2:
                return Direction.down;
            case 3:
                return Direction.left;
        }
    }


    /**
     * Steps through up, right, down, left and wraps from left back to up; a null argument throws
     * from the switch.
     */
    public static Direction rotateClockwise(Direction old) {
        switch (old) {
            default:
            return null;
            case up:
                return Direction.right;
            case right:
                return Direction.down;
            case down:
                return Direction.left;
            case left:
                return Direction.up;
        }
    }


    /**
     * Radians are measured counterclockwise from the right; a null direction throws from the
     * switch instead of reaching the default.
     */
    public static double getAngle(Direction direction) {
        switch (direction) {
            default:
                System.out.println("DirectionWorker.getAngle: problem");
                return 0;
            case right:
                return 0;
            case up:
                return Math.PI / 2;
            case left:
                return Math.PI;
            case down:
                return (3 * Math.PI) / 2;
        }
    }


    /**
     * Negative angles are first raised by whole turns into the non-negative range.
     */
    public static Direction getNearestDirection(double angle) {
        while (angle < 0) angle += 2 * Math.PI;
        // Dividing by a quarter turn and adding 0.5 before truncating rounds to the nearest
        // quarter: 1.0 rad gives 1.14, code 1, up; 6.2 rad gives 4.45, code 4, which wraps to 0,
        // right.
        int code = (int) ((angle / (Math.PI / 2)) + 0.5); // round to nearest
        while (code > 3) code -= 4;
        switch (code) {
            case 0:
                return Direction.right;
            case 1:
                return Direction.up;
            case 2:
                return Direction.left;
            case 3:
                return Direction.down;
        }
        System.out.println("Direction.getNearestDirection(): Wrong direction " + code);
        return Direction.right;
    }


    /**
     * Maps each direction to the one a half turn away.
     */
    public static Direction getOpposite(Direction direction) {
        switch (direction) {
            default:
                System.out.println("DirectionWorker.getOpposite: problem");
                return null;
            case right:
                return Direction.left;
            case up:
                return Direction.down;
            case left:
                return Direction.right;
            case down:
                return Direction.up;
        }
    }


    public static boolean isHorizontal(Direction direction) {
        return direction == Direction.right || direction == Direction.left;
    }


    /**
     * Uniform over all enum values, drawn from the shared generator in YioGdxGame.
     */
    public static Direction getRandomDirection() {
        Direction[] values = Direction.values();
        return values[YioGdxGame.random.nextInt(values.length)];
    }

}
