/*
 * Save-slot screen in read mode with a brown accent, listing only items of the normal save type.
 * Clicking an item fetches that slot's level code from the saves manager and starts it through
 * IwLaunch, and closing goes back to the game mode chooser. Each override supplies one setting or
 * reaction to the shared saves-management scene it extends.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

public class SceneLoadFromSlot extends AbstractSavesManagementScene{

    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.brown;
    }


    @Override
    protected Reaction getCloseReaction() {
        return getOpenSceneReaction(Scenes.chooseGameMode);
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
        return true;
    }


    @Override
    protected boolean isSmItemVisible(SmItem smItem) {
        // Only items of the normal type are listed; every other type falls into the default branch
        // and is hidden.
        switch (smItem.type) {
            default:
                return false;
            case normal:
                return true;
        }
    }


    @Override
    protected void onItemClicked(String clickedKey) {
        // Keys that the saves manager holds no item for are ignored, so getLevelCode is only asked
        // about existing slots and no launch starts without a level.
        if (getSavesManager().getItem(clickedKey) == null) return;
        String levelCode = getSavesManager().getLevelCode(clickedKey);
        new IwLaunch(getGameController()).perform(levelCode);
    }
}
