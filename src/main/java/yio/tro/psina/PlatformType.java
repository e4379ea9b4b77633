/*
 * Lists the platforms the game can run on; checks against steam switch input behaviour.
 */
package yio.tro.psina;

public enum PlatformType {

    pc,
    steam,
    android,
    ios,

}
