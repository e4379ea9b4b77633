/*
 * Fog-of-war state of a cell; projectiles show only in visible cells.
 */
package yio.tro.psina.game.general.fog;

public enum VisibilityState {

    darkness, // never seen
    scouted, // seen before, not in view now
    visible,

}
