/*
 * Marks each save slot as a normal save or an editor save.
 */
package yio.tro.psina.game.save_system;

public enum SaveType {

    normal,

    editor,

}
