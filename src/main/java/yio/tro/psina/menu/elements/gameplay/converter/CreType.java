/*
 * Lists the kinds of converter request. Because the names reach saves and paths, renaming a
 * constant changes stored data.
 */
package yio.tro.psina.menu.elements.gameplay.converter;

/**
 * Converter request type: plain workers (build) or a weapon of the rock, paper, scissors trio.
 * The names are written into saves and texture paths.
 */
public enum CreType {

    build,

    rock,

    paper,

    scissors,

}
