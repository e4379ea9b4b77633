/*
 * Four colors, one per faction. GveRow maps each Faction to the constant of the same name.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

/**
 * Icon shown in a goal row instead of the value text, loaded from "menu/goals/<name>.png". Goals
 * about a faction show the color of that faction.
 */
public enum GveIconType {

    red,

    green,

    yellow,

    blue,

}
