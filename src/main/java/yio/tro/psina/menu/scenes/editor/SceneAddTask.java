/*
 * Modal dialog for adding one goal to the level's goals manager. setGoalType sets the switch
 * title, builds the raw values for that goal type and shows them as formatted labels. The apply
 * button maps the chosen switch index back to its raw value, adds the goal and refreshes the tasks
 * editor. setGoalType needs the switch, so it must be called after initialize.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneAddTask extends ModalSceneYio {

    GoalType goalType;
    private SwitchUiElement switchUiElement;
    /**
     * Raw goal values that run in step with the switch labels: the switch index i stands for
     * possibleValues[i].
     */
    private int[] possibleValues;


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("add")
                .setReaction(getApplyReaction());
    }


    /**
     * Builds the indices 0 to length-1. For example, length 3 gives {0, 1, 2}, and a length of 0
     * gives an empty array.
     */
    private static int[] generateSequence(int length) {
        int[] result = new int[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = i;
        }
        return result;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        createSwitch();
        createApplyButton();
    }


    void createSwitch() {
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
     * The selected index is turned back into its raw value. For kill_enemy_units, index 2 gives
     * 300. The editTasks scene is then updated so the new goal appears there.
     */
    protected void onApplyButtonPressed() {
        destroy();
        int value = possibleValues[switchUiElement.getValueIndex()];
        getObjectsLayer().goalsManager.addGoal(goalType, value);
        Scenes.editTasks.update();
    }


    /**
     * The values are rebuilt before the labels are made from them. The index is reset to 0 because
     * an index from an earlier goal type may be past the end of the new array.
     */
    public void setGoalType(GoalType goalType) {
        this.goalType = goalType;

        switchUiElement.setTitle("" + goalType);
        updatePossibleValues();
        switchUiElement.setPossibleValues(processPossibleValues(possibleValues));
        switchUiElement.setValueIndex(0);
    }


    /**
     * Each label is formatted by TaskListItem.getValueString for the current goalType, so the
     * switch shows values the same way as the task list.
     */
    private String[] processPossibleValues(int[] possibleValues) {
        String[] result = new String[possibleValues.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = TaskListItem.getValueString(goalType, possibleValues[i]);
        }
        return result;
    }


    private void updatePossibleValues() {
        possibleValues = generatePossibleValues(goalType);
    }


    /**
     * The faction, building and upgrade goals get plain index sequences that stand for enum
     * ordinals. do_not_build_this uses length-1, so it leaves out the last BuildingType constant.
     * Any type not listed falls back to {1, 2, 3}.
     */
    public static int[] generatePossibleValues(GoalType goalType) {
        switch (goalType) {
            case destroy_all_enemies:
            case scout_area:
            case survive_waves:
                return new int[]{0, 0, 0};
            case survive_seconds:
                return new int[]{300, 420, 600, 720, 900, 1200};
            case keep_in_seconds:
                return new int[]{900, 1200, 1500, 1800, 2700};
            case kill_enemy_units:
                return new int[]{100, 200, 300, 400, 500};
            case save_from_prison:
                return new int[]{5, 10, 20, 25, 33, 50};
            case keep_in_buildings:
                return new int[]{40, 50, 60, 70, 80, 90, 100};
            case construct_buildings:
                return new int[]{30, 40, 50, 60, 70};
            case capture_bones:
                return new int[]{50, 75, 100, 125, 150, 200};
            case keep_in_losses:
                return new int[]{250, 500, 750, 1000, 1250, 1500, 2000};
            case destroy_faction:
            case protect_faction:
                return generateSequence(Faction.values().length);
            case do_not_build_this:
                return generateSequence(BuildingType.values().length - 1);
            case upgrade_branch:
                return generateSequence(UpgradeType.values().length);
            case steal_minerals:
                return new int[]{25, 50, 75, 100};
            default:
                return new int[]{1, 2, 3};
        }
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }
}
