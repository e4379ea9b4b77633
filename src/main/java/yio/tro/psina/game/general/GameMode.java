/*
 * The kinds of session in which a level is played or edited.
 */
package yio.tro.psina.game.general;

/**
 * Names are written into level codes and read back with valueOf, so they must not change.
 */
public enum GameMode {

    editor,
    skirmish,
    campaign,
    calendar,
    custom,

}
