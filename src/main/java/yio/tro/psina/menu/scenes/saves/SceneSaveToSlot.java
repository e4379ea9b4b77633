/*
 * Save-slot screen in write mode with a blue accent, opened from the default pause menu and
 * closing back to it. Any click first exports the current game, its objects layer plus the camera
 * controller, into a level code through ExportManager. The special "create" key then asks for a
 * name on the keyboard for a new save. Any other key overwrites that slot in place and shows a
 * "game_saved" notification.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

public class SceneSaveToSlot extends AbstractSavesManagementScene{

    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.blue;
    }


    @Override
    protected Reaction getCloseReaction() {
        return getOpenSceneReaction(Scenes.defaultPauseMenu);
    }


    @Override
    protected SaveType getCurrentSaveType() {
        return SaveType.normal;
    }


    @Override
    protected String getTitleKey() {
        return "save_slots";
    }


    @Override
    protected boolean isInReadMode() {
        return false;
    }


    @Override
    protected boolean isAllowedToSave() {
        return true;
    }

    @Override
    protected void onItemClicked(String clickedKey) {
        // The level code is built before the key is checked, so the new-save path and the
        // overwrite path both receive the same snapshot of the current state.
        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(getObjectsLayer());
        exportParameters.setCameraController(getGameController().cameraController);
        ExportManager exportManager = new ExportManager();
        String levelCode = exportManager.apply(exportParameters);
        if (clickedKey.equals("create")) {
            showKeyboardForNewSave(levelCode);
            return;
        }
        // After overwriting, the scene closes through the same reaction that getCloseReaction
        // gives, and only then is the notification shown.
        getSavesManager().rewriteLevelCode(clickedKey, levelCode);
        getCloseReaction().perform(menuControllerYio);
        Scenes.notification.show("game_saved");
    }


    /**
     * Counts normal-type items but skips the one keyed "autosave"; for autosave (normal), A
     * (normal) and B (another type) the result is 1.
     */
    private int countSaveSlots() {
        int counter = 0;
        for (SmItem smItem : getObjectsLayer().gameController.savesManager.items) {
            if (smItem.key.equals("autosave")) continue;
            if (smItem.type != SaveType.normal) continue;
            counter++;
        }
        return counter;
    }
}
