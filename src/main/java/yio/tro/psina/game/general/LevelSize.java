/*
 * The choices of level size; ObjectsLayer reads the chosen one through the size manager.
 */
package yio.tro.psina.game.general;

/**
 * From smallest to biggest. Ordinals are slider and switch indices, names are written into level
 * codes and used as language keys.
 */
public enum LevelSize {

    small,
    average,
    big,
    giant,

}
