/*
 * Base for scenes that list save slots. Subclasses supply the save type, title, accent color,
 * close reaction and click handling, and may enable saving through isAllowedToSave. onAppear
 * rebuilds the list from getSavesManager().items, filtered by isSmItemVisible. Clicks report
 * "create" or a slot key to onItemClicked. Long taps hand this scene and the key to
 * slotContextMenu, whose dialogs later call updateList to rebuild. showKeyboardForNewSave is the
 * path that turns typed text into a new slot.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.Yio;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

/**
 * Full-screen list of save slots of one save type. Unless the scene is in read mode, the list
 * starts with an item keyed "create". A click passes the item key to onItemClicked, and a long
 * tap on a slot opens its context menu.
 */
public abstract class AbstractSavesManagementScene extends SceneYio {

    protected CustomizableListYio customizableListYio;


    private void addCreationItem() {
        ScrollListItem scrollListItem = new ScrollListItem();
        scrollListItem.setKey("create");
        scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
        scrollListItem.setTitle(getCreationTitleKey());
        // Its click passes the literal "create" to onItemClicked, the same way slot rows pass
        // their keys.
        scrollListItem.setClickReaction(getClickReaction("create"));
        customizableListYio.addItem(scrollListItem);
    }


    private void addSlotItem(final SmItem smItem) {
        // Only slot rows override onLongTapped. The creation row is a plain ScrollListItem, so its
        // long taps never reach onItemLongTapped.
        ScrollListItem scrollListItem = new ScrollListItem() {
            @Override
            protected void onLongTapped() {
                onItemLongTapped(smItem.key);
            }
        };
        scrollListItem.setKey(smItem.key);
        scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
        // The slot name is typed by the user, so it is shown as is.
        scrollListItem.setTitle(smItem.name);
        scrollListItem.setClickReaction(getClickReaction(smItem.key));
        customizableListYio.addItem(scrollListItem);
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle(getTitleKey());
        titleListItem.setAccentColor(getAccentColor());
        customizableListYio.addItem(titleListItem);
    }


    /**
     * The top-right corner stays free for buttons added by subclasses (SceneEditorLobby's import
     * button).
     */
    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.84)
                .centerHorizontal()
                .alignBottom(0.03);
    }


    /**
     * Colors the title row.
     */
    protected abstract ColorYio getAccentColor();


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    /**
     * The key is captured when the list is built; every change rebuilds the list.
     */
    private SliReaction getClickReaction(final String key) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(key);
            }
        };
    }


    /**
     * Used by the back button and again after a new save is stored.
     */
    protected abstract Reaction getCloseReaction();


    /**
     * Language key for the creation row; subclasses may return another.
     */
    protected String getCreationTitleKey() {
        return "new_save";
    }


    /**
     * Slots of other types are hidden, and new saves are stored under this type.
     */
    protected abstract SaveType getCurrentSaveType();


    /**
     * Subclasses may override to take slots from another manager.
     */
    protected SavesManager getSavesManager() {
        return getGameController().savesManager;
    }


    protected abstract String getTitleKey();


    @Override
    protected void initialize() {
        spawnBackButton(getCloseReaction());
        createList();
    }


    /**
     * False here, so showKeyboardForNewSave does nothing unless a subclass returns true.
     */
    protected boolean isAllowedToSave() {
        return false;
    }


    /**
     * When true, the creation row is left out of the list.
     */
    protected abstract boolean isInReadMode();


    /**
     * By default only slots of the current save type are shown, without the autosave, so it
     * cannot be overwritten or renamed here.
     */
    protected boolean isSmItemVisible(SmItem smItem) {
        // A slot of another type is hidden whatever its key; a key of exactly "autosave" is hidden
        // whatever its type.
        if (smItem.type != getCurrentSaveType()) return false;
        if (smItem.key.equals("autosave")) return false;
        return true;
    }


    private void loadValues() {
        // Rebuilt in full: title, the "create" item unless in read mode, then every visible slot
        // in stored order.
        customizableListYio.clearItems();
        addTitle();
        if (!isInReadMode()) {
            addCreationItem();
        }
        for (SmItem smItem : getSavesManager().items) {
            if (!isSmItemVisible(smItem)) continue;
            addSlotItem(smItem);
        }
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    /**
     * key is "create" for the creation row, otherwise the key of the clicked slot.
     */
    protected abstract void onItemClicked(String key);


    void onItemLongTapped(String key) {
        // This scene is passed along so the context menu's dialogs can call updateList on it.
        Scenes.slotContextMenu.setTarget(this, key);
        Scenes.slotContextMenu.create();
    }


    /**
     * Only scenes that are allowed to save create a slot here. Empty input is ignored, so no
     * slot is made without a name.
     */
    protected void showKeyboardForNewSave(final String levelCode) {
        if (!isAllowedToSave()) return;
        // The keyboard is created first and only then given the reaction that receives its input.
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                if (input.length() == 0) return;
                // The typed text becomes the slot name; levelCode is stored under the current save
                // type.
                getSavesManager().addItem(input, levelCode, getCurrentSaveType());
                // Same ending as overwriting a slot in SceneSaveToSlot.
                getCloseReaction().perform(menuControllerYio);
                Scenes.notification.show("game_saved");
            }
        });
    }


    /**
     * Called by the slot dialogs after a slot was renamed or deleted. It runs onAppear again, so
     * subclasses restyle the rebuilt items as they do when the scene appears.
     */
    void updateList() {
        onAppear();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }
}
