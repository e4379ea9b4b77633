/*
 * Data holder for one save slot, read and written by SavesManager; a new item has empty strings,
 * the normal type and time 0.
 */
package yio.tro.psina.game.save_system;

/**
 * One save slot. The key identifies it and never changes; the name is what the slot list shows.
 */
public class SmItem {

    public String key;
    public String name;
    public SaveType type;
    public String levelCode;
    public long time; // when the level code was last written, in milliseconds


    public SmItem() {
        key = "";
        name = "";
        type = SaveType.normal;
        levelCode = "";
        time = 0;
    }
}
