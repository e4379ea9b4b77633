package yio.tro.psina.game.general;

/**
 * The number in each name equals the count from WallsWorker.countAdjacentWalls.
 */
public enum WallType {
    wall0,      // no walls around
    wall1,      // wall in one adjacent cell
    wall2a,     // walls in two adjacent consecutive cells
    wall2b,     // walls in two adjacent opposite cells
    wall3,      // walls in three cells
    wall4,      // walls in all four adjacent cells
}
