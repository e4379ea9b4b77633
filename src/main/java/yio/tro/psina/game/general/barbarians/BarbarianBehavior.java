/*
 * How a level's barbarians act, with none meaning the level has none.
 */
package yio.tro.psina.game.general.barbarians;

/**
 * Ordinals are the editor switch indices: 0 none, 1 active, 2 passive.
 */
public enum BarbarianBehavior {

    none,
    active,
    passive,

}
