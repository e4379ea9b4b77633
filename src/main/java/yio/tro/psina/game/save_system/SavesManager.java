/*
 * Keeps the save slots in memory as items and mirrors them to a libGDX preferences file. The
 * constructor loads all slots. Every change (add, rename, rewrite, remove) edits items and then
 * rewrites the whole file through saveValues. Slots are found by key with a linear scan, and
 * getLastItem picks the newest slot of a type by its time. applyAutosave exports the current level
 * into one fixed slot.
 */
package yio.tro.psina.game.save_system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.general.GameController;

/**
 * Named save slots, each holding a level code. Kept in preferences: "keys" lists the slot keys in
 * order, and every slot stores its name, type, code and time under "<key>_...".
 */
public class SavesManager {

    private static final String PREFS = "yio.tro.psina.saves";
    GameController gameController;
    /**
     * The order matches the stored key list; new slots go to the end.
     */
    public ArrayList<SmItem> items;


    public SavesManager(GameController gameController) {
        this.gameController = gameController;
        items = new ArrayList<>();
        loadValues();
    }


    /**
     * The time is set to now and the file is rewritten before returning, so the new slot is
     * already stored.
     */
    private SmItem addItem(String key, String name, String levelCode, SaveType type) {
        SmItem smItem = new SmItem();
        smItem.key = key;
        smItem.name = name;
        smItem.levelCode = levelCode;
        smItem.type = type;
        smItem.time = System.currentTimeMillis();
        items.add(smItem);
        saveValues();
        return smItem;
    }


    /**
     * Keys are "s0", "s1" and so on, skipping the ones already taken.
     */
    private String generateKey() {
        int index = 0;
        // Linear probe from 0: with s0 and s2 taken and s1 free, the loop stops at s1.
        while (getItem("s" + index) != null) {
            index++;
        }
        return "s" + index;
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    private void loadValues() {
        Preferences preferences = getPreferences();
        items.clear();
        // With no saves, getString gives an empty string and split yields one empty key, which the
        // length check skips; doubled spaces are handled the same way.
        String[] keys = preferences.getString("keys").split(" ");
        for (String key : keys) {
            if (key.length() == 0) continue;
            SmItem smItem = new SmItem();
            smItem.key = key;
            smItem.name = preferences.getString(key + "_name", key);
            // A stored type name that is not a SaveType constant makes valueOf throw
            // IllegalArgumentException; a missing one falls back to normal.
            smItem.type = SaveType.valueOf(preferences.getString(key + "_type", "" + SaveType.normal));
            smItem.levelCode = preferences.getString(key + "_code");
            // A missing time reads as 0, so such a slot loses to any slot with a later time in
            // getLastItem.
            smItem.time = preferences.getLong(key + "_time", 0);
            items.add(smItem);
        }
    }


    /**
     * Rewrites every slot, so entries of removed slots are dropped from the file.
     */
    private void saveValues() {
        Preferences preferences = getPreferences();
        // clear wipes the whole preferences file, so nothing outside items survives a save.
        preferences.clear();
        StringBuilder builder = new StringBuilder();
        for (SmItem smItem : items) {
            // Keys are joined by spaces with a trailing one, e.g. "s0 s1 autosave "; loadValues
            // splits on the same space, so a key must not contain one.
            builder.append(smItem.key).append(" ");
            preferences.putString(smItem.key + "_name", smItem.name);
            preferences.putString(smItem.key + "_type", "" + smItem.type);
            preferences.putString(smItem.key + "_code", smItem.levelCode);
            preferences.putLong(smItem.key + "_time", smItem.time);
        }
        preferences.putString("keys", builder.toString());
        // flush writes the changes to storage; until then they live only in the Preferences
        // object.
        preferences.flush();
    }


    /**
     * The new slot gets a fresh key and goes to the end of the list.
     */
    public SmItem addItem(String name, String levelCode, SaveType type) {
        return addItem(generateKey(), name, levelCode, type);
    }


    /**
     * Saves the current level into the slot keyed "autosave", which is a normal save.
     */
    public void applyAutosave() {
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);
        String levelCode = new ExportManager().apply(exportParameters);
        // An existing autosave keeps its key and name and only gets the new code and time.
        if (getItem("autosave") != null) {
            rewriteLevelCode("autosave", levelCode);
            return;
        }
        addItem("autosave", "autosave", levelCode, SaveType.normal);
    }


    public boolean contains(SaveType type) {
        for (SmItem smItem : items) {
            if (smItem.type == type) return true;
        }
        return false;
    }


    public SmItem getItem(String key) {
        for (SmItem smItem : items) {
            if (smItem.key.equals(key)) return smItem;
        }
        return null;
    }


    /**
     * The slot of this type whose code was written most recently, or null.
     */
    public SmItem getLastItem(SaveType type) {
        SmItem result = null;
        for (SmItem smItem : items) {
            if (smItem.type != type) continue;
            // With >=, a tie goes to the slot later in the list.
            if (result == null || smItem.time >= result.time) {
                result = smItem;
            }
        }
        return result;
    }


    /**
     * An unknown key gives "", which loads nothing.
     */
    public String getLevelCode(String key) {
        SmItem smItem = getItem(key);
        if (smItem == null) return "";
        return smItem.levelCode;
    }


    public void removeItem(String key) {
        SmItem smItem = getItem(key);
        if (smItem == null) return;
        items.remove(smItem);
        saveValues();
    }


    public void renameItem(String key, String name) {
        SmItem smItem = getItem(key);
        if (smItem == null) return;
        smItem.name = name;
        saveValues();
    }


    public void rewriteLevelCode(String key, String levelCode) {
        SmItem smItem = getItem(key);
        if (smItem == null) return;
        smItem.levelCode = levelCode;
        // Refreshing the time makes this slot the newest of its type for getLastItem.
        smItem.time = System.currentTimeMillis();
        saveValues();
    }
}
