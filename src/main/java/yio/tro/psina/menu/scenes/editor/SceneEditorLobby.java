/*
 * Save-slot list for editor levels, built on the shared saves scene, with an extra button that
 * imports a level code from the clipboard. Clicking the "create" item opens the new-level setup.
 * Clicking any other item loads that slot's level code and launches it. An import that passes a
 * basic format check launches at once, then gets a fresh save slot and an updated name.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.export.IwLaunchImmediately;
import yio.tro.psina.game.general.EditorManager;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.saves.AbstractSavesManagementScene;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditorLobby extends AbstractSavesManagementScene{

    private void changeCreationItemBackground() {
        // Colors the creation item yellow. It runs on each appearance, after super.onAppear.
        ScrollListItem item = (ScrollListItem) customizableListYio.getItem("create");
        item.setBackground(BackgroundYio.yellow);
    }


    private void createImportButton() {
        uiFactory.getButton().setSize(0.4, 0.06).alignRight(0.05).alignTop(0.035)
                .setBackground(BackgroundYio.ice).applyText("import")
                .setReaction(getImportReaction()).setAnimation(AnimationYio.up);
    }


    private Reaction getImportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                performImportFromClipboard();
            }
        };
    }


    /**
     * Only a rough check: null text, text shorter than 3 characters, or text without the
     * "psina_code" marker is rejected. Anything else is launched.
     */
    private boolean isLevelCodeValid(String levelCode) {
        if (levelCode == null) return false;
        if (levelCode.length() < 3) return false;
        if (!levelCode.contains("psina_code")) return false;
        return true;
    }


    @Override
    protected ColorYio getAccentColor() {
        return ColorYio.aqua;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected Reaction getCloseReaction() {
        return getOpenSceneReaction(Scenes.chooseGameMode);
    }


    @Override
    protected String getCreationTitleKey() {
        return "create_new_level";
    }


    @Override
    protected SaveType getCurrentSaveType() {
        return SaveType.editor;
    }


    @Override
    protected String getTitleKey() {
        return "editor_slots";
    }


    @Override
    protected void initialize() {
        super.initialize();
        createImportButton();
    }


    @Override
    protected boolean isInReadMode() {
        return false;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        changeCreationItemBackground();
    }


    @Override
    protected void onItemClicked(String key) {
        // "create" is the key of the creation item; every other key is a save key.
        if (key.equals("create")) {
            Scenes.setupNewEditorLevel.create();
            return;
        }

        String levelCode = getSavesManager().getLevelCode(key);
        IwLaunch iwLaunch = new IwLaunch(getGameController());
        iwLaunch.perform(levelCode);
    }


    public void performImportFromClipboard() {
        String levelCode = Gdx.app.getClipboard().getContents();
        // Invalid clipboard text is ignored silently, and no slot is prepared.
        if (!isLevelCodeValid(levelCode)) return;
        new IwLaunchImmediately(getGameController()).perform(levelCode);

        // The same two steps SceneSetupNewEditorLevel takes after starting a new editor level.
        EditorManager.prepareNewSaveSlot(getGameController().savesManager);
        getGameController().editorManager.updatePmName();
    }


}
