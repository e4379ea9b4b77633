/*
 * Names the kinds of task that can be given to a unit.
 */
package yio.tro.psina.game.general.units;

public enum TaskType {

    idle, // simply walk around
    bring_to_center, bring_mineral, walk_to_target, build, nothing, bring_rocket, spy,
    bring_to_storage, be_mimic


}
