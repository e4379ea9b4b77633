/*
 * Keeps the level open in the editor tied to one save slot and rewrites that slot when the editor
 * pauses, escapes to the pause menu or starts a test run. A new slot is made by
 * prepareNewSaveSlot, and its key passes through the static field to the next updatePmName. The
 * same key becomes gameController.pmName and is encoded with the level, so reopening the level
 * finds its slot again.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.stuff.DateYio;

/**
 * Links the level being edited to its editor save slot and keeps that slot up to date. The slot
 * key is also written into the level code ("editor" section), "-" when there is none.
 */
public class EditorManager implements Encodeable {

    GameController gameController;
    // Set by prepareNewSaveSlot and taken by the next updatePmName.
    static String preparedSlotKey = null;
    /**
     * "-" means no slot, and saveLevel does nothing then.
     */
    String slotKey;


    public EditorManager(GameController gameController) {
        this.gameController = gameController;
        slotKey = "-";
    }


    /**
     * Creates an empty editor slot named after the current date. The level is written into it
     * once it exists.
     */
    public static void prepareNewSaveSlot(SavesManager savesManager) {
        SmItem smItem = savesManager.addItem(DateYio.getDateString(), "", SaveType.editor);
        preparedSlotKey = smItem.key;
    }


    /**
     * The exported code includes the camera, so the saved level reopens with the same view.
     */
    private String exportLevel() {
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);
        return new ExportManager().apply(exportParameters);
    }


    private boolean isEditing() {
        return gameController.gameMode == GameMode.editor;
    }


    /**
     * Writes the edited level into its slot. Nothing happens outside the editor or without a
     * slot.
     */
    private void saveLevel() {
        if (!isEditing()) return;
        if (slotKey.equals("-")) return;
        gameController.savesManager.rewriteLevelCode(slotKey, exportLevel());
    }


    public void decode(String source) {
        slotKey = source;
    }


    @Override
    public String encode() {
        return slotKey;
    }


    /**
     * The level is exported as a custom level, because launch_data carries the game mode and only
     * custom levels get their custom messages. The editor keeps its own mode.
     */
    public void launch() {
        // The slot is written first, while the mode is still editor, so the saved copy stays an
        // editor level.
        saveLevel();
        GameMode editorMode = gameController.gameMode;
        gameController.setGameMode(GameMode.custom);
        String levelCode = exportLevel();
        // The mode goes back right after the export, so the running editor session does not keep
        // the temporary custom mode.
        gameController.setGameMode(editorMode);
        new IwLaunch(gameController).perform(levelCode);
    }


    public void onAppPaused() {
        saveLevel();
    }


    /**
     * Loading resets pmName, so it is taken back from the slot key. A slot that is still empty
     * (a level just created) gets the level at once.
     */
    public void onEndCreation() {
        if (!isEditing()) return;
        gameController.pmName = slotKey;
        if (slotKey.equals("-")) return;
        // A slot that already holds a code is left alone, since that code is the level just
        // loaded.
        if (gameController.savesManager.getLevelCode(slotKey).length() > 0) return;
        saveLevel();
    }


    public void onEscapedToPauseMenu() {
        saveLevel();
    }


    /**
     * Called right after prepareNewSaveSlot: the current level belongs to the new slot from now
     * on.
     */
    public void updatePmName() {
        if (preparedSlotKey == null) return;
        slotKey = preparedSlotKey;
        // Cleared so a prepared key is taken only once.
        preparedSlotKey = null;
        gameController.pmName = slotKey;
    }
}
