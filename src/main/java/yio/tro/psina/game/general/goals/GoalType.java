/*
 * Kinds of level goals; do_not_build_this keeps a BuildingType ordinal in its value.
 */
package yio.tro.psina.game.general.goals;

public enum GoalType {

    destroy_all_enemies,
    destroy_faction,
    protect_faction,
    keep_in_seconds,
    keep_in_losses,
    keep_in_buildings,
    hint,
    kill_enemy_units,
    construct_buildings,
    steal_minerals,
    capture_bones,
    save_from_prison,
    survive_waves,
    survive_seconds,
    scout_area,
    do_not_build_this,
    upgrade_branch,

}
