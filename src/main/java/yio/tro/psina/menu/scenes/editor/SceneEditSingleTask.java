/*
 * Edits one goal in a modal panel. setGoal fills a switch with the values allowed for the goal's
 * type and preselects the stored value. The two buttons either write the chosen value back or drop
 * the goal. Both buttons close this scene and then ask Scenes.editTasks to rebuild its list, which
 * stays open underneath. possibleValues and the switch labels are built side by side, so a switch
 * index is also an index into possibleValues.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Modal dialog for one goal: change its value or remove it. The values offered are the ones
 * SceneAddTask offers for the same type.
 */
public class SceneEditSingleTask extends ModalSceneYio {

    Goal goal;
    private SwitchUiElement switchUiElement;
    /**
     * Raw values for goal.type in switch order; replaced on every setGoal.
     */
    private int[] possibleValues;


    private void createButtons() {
        // Two buttons share the row, as in SceneEditSingleWave.
        double width = (getPanelWidth() - 0.09) / 2;
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(width, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(width, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignLeft(0.03)
                .applyText("remove")
                .setReaction(getRemoveReaction());
    }


    private void createSwitch() {
        switchUiElement = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.02)
                .centerHorizontal();
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * Falls back to index 0 when the stored value is not among the offered ones.
     */
    private int getCurrentValueIndex() {
        // For possibleValues {5, 10, 20} a stored 10 gives 1; a stored 7 gives 0, so pressing
        // apply right away would store 5.
        for (int i = 0; i < possibleValues.length; i++) {
            if (possibleValues[i] == goal.value) return i;
        }
        return 0;
    }


    private Reaction getRemoveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onRemoveButtonPressed();
            }
        };
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        createSwitch();
        createButtons();
    }


    /**
     * The goal object is still held after destroy, so its value can be set once the scene is gone.
     */
    void onApplyButtonPressed() {
        destroy();
        // The switch labels were built from possibleValues, so the index maps straight back.
        goal.setValue(possibleValues[switchUiElement.getValueIndex()]);
        Scenes.editTasks.update();
    }


    void onRemoveButtonPressed() {
        destroy();
        // Takes the goal held since setGoal out of goalsManager.goals; the rebuilt list then has
        // no row for it.
        getObjectsLayer().goalsManager.goals.remove(goal);
        Scenes.editTasks.update();
    }


    /**
     * Label i describes possibleValues[i], formatted by TaskListItem for the goal's type.
     */
    private String[] processPossibleValues() {
        String[] result = new String[possibleValues.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = TaskListItem.getValueString(goal.type, possibleValues[i]);
        }
        return result;
    }


    /**
     * Call this only after initialize, because it fills the switch.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;
        switchUiElement.setTitle("" + goal.type);
        // Taken fresh for each goal, so the switch always matches the type being edited.
        possibleValues = SceneAddTask.generatePossibleValues(goal.type);
        switchUiElement.setPossibleValues(processPossibleValues());
        // Must come after setPossibleValues, since the index refers to the new labels.
        switchUiElement.setValueIndex(getCurrentValueIndex());
    }
}
