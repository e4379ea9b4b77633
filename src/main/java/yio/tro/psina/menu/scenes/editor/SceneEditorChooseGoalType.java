/*
 * Lists the goal types that may still be added to the level, rebuilt from GoalType.values() each
 * time the scene appears. isAllowed filters out the hint type and every type goalsManager already
 * contains. Clicking a row closes this chooser and opens Scenes.addTask preset to that type, so
 * only one of the two dialogs is up at a time.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

/**
 * Lists the goal types that can still be added. Picking one opens SceneAddTask for that type.
 */
public class SceneEditorChooseGoalType extends ModalSceneYio {

    private CustomizableListYio customizableListYio;


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("tasks");
        titleListItem.setAccentColor(ColorYio.aqua);
        customizableListYio.addItem(titleListItem);
    }


    private void createList() {
        // Taller than the goals list in SceneEditTasks (0.6 against 0.5) and set lower, at 0.15
        // from the bottom instead of 0.2.
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.6)
                .centerHorizontal()
                .alignBottom(0.15);
    }


    /**
     * The type is captured per row, so each row opens SceneAddTask for its own type.
     */
    private SliReaction getClickReaction(final GoalType goalType) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                destroy();
                // setGoalType needs the switch built in initialize, so create comes first.
                Scenes.addTask.create();
                Scenes.addTask.setGoalType(goalType);
            }
        };
    }


    /**
     * The hint goal is left out: its value is set by the game when a wave spawns, not chosen
     * here. Types already present are left out too, because addGoal ignores a second goal of the
     * same type.
     */
    private boolean isAllowed(GoalType goalType) {
        if (goalType == GoalType.hint) return false;
        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        return !goalsManager.contains(goalType);
    }


    /**
     * If the level already has a goal of a type, that type gets no row; with every non-hint type
     * present, only the title is left.
     */
    private void loadValues() {
        customizableListYio.clearItems();
        addTitle();
        // Rows follow the declaration order of GoalType.
        for (GoalType goalType : GoalType.values()) {
            if (!isAllowed(goalType)) continue;
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
            // The goal type name is its language key, as in TaskListItem; setTitle translates it.
            scrollListItem.setTitle("" + goalType);
            scrollListItem.setClickReaction(getClickReaction(goalType));
            customizableListYio.addItem(scrollListItem);
        }
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createList();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }
}
