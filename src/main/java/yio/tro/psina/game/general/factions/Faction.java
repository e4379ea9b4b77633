/*
 * The four factions that can own units, buildings and flags.
 */
package yio.tro.psina.game.general.factions;

/**
 * Ordinals are stored in goal values and in the skirmish preferences, so the order must not change.
 */
public enum Faction {

    green,
    red,
    blue,
    yellow,

}
