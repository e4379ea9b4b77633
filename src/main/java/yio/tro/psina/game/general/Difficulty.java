/*
 * Four difficulty choices, listed from easiest to hardest.
 */
package yio.tro.psina.game.general;

/**
 * Ordinals are stored as switch indices, names are written into level codes and used as language
 * keys, so neither the order nor the names may change.
 */
public enum Difficulty {

    easy,
    normal,
    hard,
    expert,

}
