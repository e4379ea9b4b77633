/*
 * Names every playable sound. Each constant's name is also its file path, so renaming a constant
 * requires renaming its .wav file, and adding a constant requires adding one.
 */
package yio.tro.psina;

/**
 * Each constant is played from the file sound/<name>.wav.
 */
public enum SoundType {

    editor_add,
    editor_remove,
    button,
    tick,
    coin,
    slider_touch,
    slider_change,
    place_flag,
    remove_flag,
    merge,
    build,
    alert1,
    alert4,
    hold_to_march,
    cyber_brain,
    transform2,
    convert,
    upgrade2,
    spawn1,
    spawn2,
    spawn3,
    rocket1,
    rocket2,
    rocket3,
    explosion1,
    explosion2,
    explosion4,
    explosion5,
    shot1,
    shot2,
    shot3,
    shot4,
    shot5,
    shot6,
    shot7,
    shot8,
    shot9,
    shot10,
    shot11,
    shot12,

}
