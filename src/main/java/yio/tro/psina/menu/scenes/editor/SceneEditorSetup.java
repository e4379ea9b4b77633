/*
 * Shows a panel with four buttons: tasks, messages, barbarians and automation. Each one closes
 * this dialog and opens one of the level settings dialogs. The first button is built in full, and
 * addButton clones the button built just before. Each new button therefore sits 0.01 under the
 * last, with the same size and parent. The order in createInternals is the order on screen.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Editor setup hub: one button per level settings dialog.
 */
public class SceneEditorSetup extends ModalSceneYio {

    /**
     * Clones the previous button, so every button after the first keeps its size and parent.
     */
    private void addButton(String key, SceneYio targetScene) {
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText(key)
                .setReaction(getSwitchSceneReaction(targetScene));
    }


    private void createInternals() {
        // This button sets the size and parent that every cloned button inherits.
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.06)
                .applyText("tasks")
                .setReaction(getSwitchSceneReaction(Scenes.editTasks));

        addButton("messages", Scenes.editMessages);
        addButton("barbarians", Scenes.editBarbarians);
        addButton("automation", Scenes.editorAutomation);
    }


    /**
     * This dialog closes before the chosen one opens, so only one editor dialog is shown at a
     * time.
     */
    private Reaction getSwitchSceneReaction(final SceneYio targetScene) {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                targetScene.create();
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // Four 0.055 buttons, three 0.01 gaps and the 0.06 top offset take 0.31 of this 0.34.
        createDefaultPanel(0.34);
        defaultPanel.setAccentColor(ColorYio.aqua)
                .setTitle("setup")
                .setAppearParameters(MovementType.soft_big_rubber_band, 2);

        createInternals();
    }
}
