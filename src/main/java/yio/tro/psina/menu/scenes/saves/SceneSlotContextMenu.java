/*
 * Shows rename and delete actions for the slot chosen with setTarget, titled with that slot's name
 * when it appears. Delete closes this popup and hands the same list scene and key to the
 * confirmation scene. Rename closes it and opens the keyboard prefilled with the slot name; the
 * keyboard reaction renames the slot in the saves manager and then refreshes the list scene.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Popup over a slot list with the actions for one slot: rename and delete.
 */
public class SceneSlotContextMenu extends ModalSceneYio {

    /**
     * List scene passed on to the follow-up scenes so that they can refresh it.
     */
    AbstractSavesManagementScene parentScene;
    String key;


    private void createInternals() {
        // Rename sits 0.06 below the top of the panel, and delete is placed 0.01 under it.
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.06)
                .applyText("rename")
                .setReaction(getRenameReaction());

        // Takes previousElement as its template, then is re-centred and placed under it.
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText("delete")
                .setReaction(getDeleteReaction());
    }


    private Reaction getDeleteReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // setTarget runs before create, because the confirmation scene reads the key in
                // its onAppear.
                destroy();
                Scenes.confirmSlotDeletion.setTarget(parentScene, key);
                Scenes.confirmSlotDeletion.create();
            }
        };
    }


    private Reaction getRenameReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onRenameButtonPressed();
            }
        };
    }


    private SavesManager getSavesManager() {
        return getGameController().savesManager;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // The panel has to exist before createInternals, whose buttons are parented to it.
        createDefaultPanel(0.2);
        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // The slot name is the panel title; it is typed by the user.
        defaultPanel.setTitle(getSavesManager().getItem(key).name);
    }


    private void onRenameButtonPressed() {
        destroy();
        // Copied, so a later setTarget cannot change which slot this input renames.
        final String slotKey = key;
        final AbstractSavesManagementScene listScene = parentScene;
        // The item is looked up before the keyboard opens, so its current name can prefill the
        // input.
        SmItem smItem = getSavesManager().getItem(slotKey);
        Scenes.keyboard.create();
        // The keyboard opens prefilled with the current name.
        Scenes.keyboard.setValue(smItem.name);
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Empty input keeps the old name.
                if (input.length() == 0) return;
                // Any non-empty input, even whitespace only, is passed on as the new name.
                getSavesManager().renameItem(slotKey, input);
                listScene.updateList();
            }
        });
    }


    /**
     * Must be called before create, because onAppear reads the slot.
     */
    public void setTarget(AbstractSavesManagementScene parentScene, String key) {
        this.parentScene = parentScene;
        this.key = key;
    }
}
