/*
 * Modal list editor for the level's custom message strings. Each time it appears or changes, the
 * list is rebuilt as the title, the add row, and one row per message. Rows open the keyboard
 * scene, and its reactions edit the messages list in the customMessagesManager directly before
 * calling update to rebuild the list.
 */
package yio.tro.psina.menu.scenes.editor;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.CustomMessagesManager;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditMessages extends ModalSceneYio {

    private CustomizableListYio customizableListYio;


    private void addAdditionItem() {
        ScrollListItem scrollListItem = new ScrollListItem();
        scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
        scrollListItem.setTitle("[ " + languagesManager.getString("add") + " ]");
        scrollListItem.setClickReaction(getAdditionReaction());
        customizableListYio.addItem(scrollListItem);
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("messages");
        titleListItem.setAccentColor(ColorYio.aqua);
        customizableListYio.addItem(titleListItem);
    }


    /**
     * This list has no parent panel; it is placed directly in the scene.
     */
    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.5)
                .centerHorizontal()
                .alignBottom(0.2);
    }


    private SliReaction getAdditionReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onAddItemClicked();
            }
        };
    }


    /**
     * The index is captured when the row is built. Every edit rebuilds the list, so each index
     * still matches its message.
     */
    private SliReaction getClickReaction(final int index) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                onItemClicked(index);
            }
        };
    }


    private void loadValues() {
        customizableListYio.clearItems();
        addTitle();
        addAdditionItem();
        // Message i ends up as list item i + 2, after the title and the add row.
        ArrayList<String> messages = getObjectsLayer().customMessagesManager.messages;
        for (int i = 0; i < messages.size(); i++) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
            scrollListItem.setTitle(messages.get(i));
            scrollListItem.setClickReaction(getClickReaction(i));
            customizableListYio.addItem(scrollListItem);
        }
    }


    private void onItemClicked(final int index) {
        final CustomMessagesManager customMessagesManager = getObjectsLayer().customMessagesManager;
        Scenes.keyboard.create();
        // The keyboard opens with the current text already filled in.
        Scenes.keyboard.setValue(customMessagesManager.messages.get(index));
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Submitting empty text deletes the message, and later messages move up one index.
                // Any other text replaces the message where it is.
                if (input.length() == 0) {
                    customMessagesManager.messages.remove(index);
                    update();
                    return;
                }
                customMessagesManager.messages.set(index, input);
                update();
            }
        });
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createList();
    }


    void onAddItemClicked() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                // Empty input adds nothing. Any other text is appended at the end.
                if (input.length() == 0) return;
                getObjectsLayer().customMessagesManager.messages.add(input);
                update();
            }
        });
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    /**
     * The list is rebuilt from the manager's messages.
     */
    public void update() {
        loadValues();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }
}
