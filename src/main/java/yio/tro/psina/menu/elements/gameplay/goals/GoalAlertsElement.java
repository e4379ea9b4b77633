/*
 * Watches the human faction's unresolved goals and shows an alert banner when one becomes
 * completed or failed. onAppear takes a snapshot of the goals that are still open. The
 * repeatProcess action then compares that snapshot with GoalsManager, raises a banner for each
 * goal that has resolved, and drops banners whose exit animation has reached zero. Banners are
 * stacked by updateIndexes, which gives consecutive slots only to banners that are not dying.
 * Touches are ignored.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class GoalAlertsElement extends InterfaceElement<GoalAlertsElement> {

    public ArrayList<GaeItem> items;
    RepeatYio<GoalAlertsElement> repeatProcess;
    /**
     * Banner height, 8% of the UI frame height; GaeItem reads it for its own height and for its
     * slot spacing.
     */
    float iHeight;
    /**
     * Goals still open when the element appeared; entries are removed as they resolve, so each
     * goal raises at most one banner per check.
     */
    ArrayList<Goal> goals;


    public GoalAlertsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        iHeight = Yio.uiFrame.height * 0.08f;
        goals = new ArrayList<>();
        initRepeats();
    }


    private void destroyAllItems() {
        for (GaeItem item : items) {
            item.destroy();
        }
    }


    private void initRepeats() {
        repeatProcess = new RepeatYio<GoalAlertsElement>(this, 6) {
            @Override
            public void performAction() {
                parent.checkToProcess();
                parent.checkToRemove();
            }
        };
    }


    private void loadGoals() {
        goals.clear();

        // With no human faction the snapshot stays empty, so no alerts can appear.
        if (getObjectsLayer().factionsWorker.humanFaction == null) return;

        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        for (Goal goal : goalsManager.goals) {
            if (goalsManager.isCompleted(goal)) continue;
            if (goalsManager.isFailed(goal)) continue;
            goals.add(goal);
        }
    }


    private void moveItems() {
        for (GaeItem item : items) {
            item.move();
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    void checkToProcess() {
        // Iterates backwards because matching goals are removed from the list during the loop.
        for (int i = goals.size() - 1; i >= 0; i--) {
            Goal goal = goals.get(i);
            if (getObjectsLayer().goalsManager.isCompleted(goal)) {
                goals.remove(goal);
                notifyAboutGoal(goal, true);
            }
            if (getObjectsLayer().goalsManager.isFailed(goal)) {
                goals.remove(goal);
                notifyAboutGoal(goal, false);
            }
        }
    }


    void checkToRemove() {
        for (int i = items.size() - 1; i >= 0; i--) {
            GaeItem item = items.get(i);
            // A banner stays in the list, and keeps being moved and drawn, until its exit
            // animation has fully reached 0.
            if (!item.appearFactor.isInDestroyState()) continue;
            if (item.appearFactor.getValue() > 0) continue;
            items.remove(item);
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderGoalAlertsElement;
    }


    @Override
    protected GoalAlertsElement getThis() {
        return this;
    }


    void notifyAboutGoal(Goal goal, boolean success) {
        // Even when no banner is shown, the caller has already removed the goal, so that goal will
        // not alert later.
        if (Scenes.goals.isCurrentlyVisible()) return;

        GaeItem gaeItem = new GaeItem(this);
        gaeItem.success = success;
        gaeItem.setGoal(goal);
        items.add(gaeItem);
        // The new banner is appended, so it takes the lowest live slot; indexes must be set before
        // forceTarget so that the snap uses the right targetY.
        updateIndexes();
        gaeItem.forceTarget();
    }


    @Override
    public void onAppear() {
        loadGoals();
    }


    @Override
    public void onDestroy() {
        // Only starts each banner's exit animation; the list itself is emptied later by
        // checkToRemove.
        destroyAllItems();
    }


    @Override
    public void onMove() {
        repeatProcess.move();
        moveItems();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    void updateIndexes() {
        int index = 0;
        for (GaeItem item : items) {
            // Dying banners give up their slot. Example: A (dying), B, C become B at slot 0 and C
            // at slot 1.
            if (item.appearFactor.isInDestroyState()) continue;
            item.setIndex(index);
            index++;
        }
    }

}
