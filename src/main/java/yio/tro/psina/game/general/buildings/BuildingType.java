/*
 * Kinds of buildings; because ordinals are stored, moving or inserting a constant changes what
 * saved values mean.
 */
package yio.tro.psina.game.general.buildings;

/**
 * Ordinals are stored in goal values (do_not_build_this) and used as editor mode indices. The
 * last constant is never offered as a forbidden building.
 */
public enum BuildingType {

    house,
    storage,
    bunker,
    converter_rock,
    converter_paper,
    converter_scissors,
    intelligence_service,
    first_aid_post,
    cyber_brain,
    prison,

}
