/*
 * Mineral kinds; the bunker advice looks for bombs in the base area.
 */
package yio.tro.psina.game.general.minerals;

public enum MType {

    gear,
    bomb,
    bone,

}
