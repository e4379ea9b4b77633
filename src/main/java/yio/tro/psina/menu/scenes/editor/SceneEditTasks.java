/*
 * Shows the level's goals in a scrolling list, with a title and an "add" row on top. The list is
 * rebuilt from goalsManager.goals each time the dialog appears. It is rebuilt again through
 * update, which SceneEditSingleTask calls after changing or removing a goal. The add row opens the
 * goal type chooser. Each goal row captures its Goal and opens SceneEditSingleTask on it, leaving
 * this dialog open underneath.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

/**
 * Editor dialog listing the level goals. Adding goes through the goal type chooser, and a click
 * on a goal opens it for editing.
 */
public class SceneEditTasks extends ModalSceneYio {

    private CustomizableListYio customizableListYio;


    private void addAdditionItem() {
        ScrollListItem scrollListItem = new ScrollListItem();
        // 6.5% of the UI frame height, the same row height the goal rows use.
        scrollListItem.setHeight(0.065f * Yio.uiFrame.height);
        scrollListItem.setTitle("[ " + languagesManager.getString("add") + " ]");
        scrollListItem.setClickReaction(getAdditionReaction());
        customizableListYio.addItem(scrollListItem);
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("tasks");
        titleListItem.setAccentColor(ColorYio.aqua);
        customizableListYio.addItem(titleListItem);
    }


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
                Scenes.editorChooseGoalType.create();
            }
        };
    }


    /**
     * Each row gets its own reaction with its own Goal captured, so clicks on different rows edit
     * different goals.
     */
    private SliReaction getClickReaction(final Goal goal) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                // setGoal reads the switch, so the scene must be created first.
                Scenes.editSingleTask.create();
                Scenes.editSingleTask.setGoal(goal);
            }
        };
    }


    private void loadValues() {
        // Rebuilt in full: title, the "add" row, then one row per goal in stored order.
        customizableListYio.clearItems();
        addTitle();
        addAdditionItem();
        for (Goal goal : getObjectsLayer().goalsManager.goals) {
            TaskListItem taskListItem = new TaskListItem(goal);
            taskListItem.setHeight(0.065f * Yio.uiFrame.height);
            taskListItem.setClickReaction(getClickReaction(goal));
            customizableListYio.addItem(taskListItem);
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


    /**
     * Used while the dialog is already shown. Unlike onAppear, it skips super.onAppear and only
     * rebuilds the rows before moving the list.
     */
    public void update() {
        loadValues();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }
}
