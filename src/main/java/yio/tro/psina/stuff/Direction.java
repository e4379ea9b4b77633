/*
 * Four grid directions, declared as up, right, down, left; DirectionWorker.rotate uses their
 * ordinals as indices 0 to 3.
 */
package yio.tro.psina.stuff;

public enum Direction {
    up, right, down, left;

}
