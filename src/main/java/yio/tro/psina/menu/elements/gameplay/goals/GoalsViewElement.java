/*
 * Lists the goals that are not yet completed as rows, one per goal in GoalsManager order. onAppear
 * rebuilds the rows and snaps each into its slot. A periodic check then removes rows whose
 * highlight is full and whose death time has passed. A positive highlight drops just that row,
 * while any other highlight reduces the list to that row alone; indexes are recomputed after each
 * change. A touch down closes the goals scene.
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

public class GoalsViewElement extends InterfaceElement<GoalsViewElement> {

    public ArrayList<GveRow> rows;
    /**
     * Slot height for rows, 6% of the UI frame height.
     */
    float rHeight;
    RepeatYio<GoalsViewElement> repeatRemove;


    public GoalsViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        rows = new ArrayList<>();
        rHeight = Yio.uiFrame.height * 0.06f;

        initRepeats();
    }


    private void initRepeats() {
        repeatRemove = new RepeatYio<GoalsViewElement>(this, 10) {
            @Override
            public void performAction() {
                parent.checkToRemoveRows();
            }
        };
    }


    private void loadValues() {
        rows.clear();

        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        int index = 0;
        for (Goal goal : goalsManager.goals) {
            // Only completed goals are skipped; failed goals still get a row.
            if (goalsManager.isCompleted(goal)) continue;
            GveRow gveRow = new GveRow(this);
            rows.add(gveRow);
            // The index is set before forceTarget so the row snaps straight to its own slot.
            gveRow.setIndex(index);
            gveRow.forceTarget();
            gveRow.setGoal(goal);
            index++;
        }
    }


    private void moveRows() {
        for (GveRow row : rows) {
            row.move();
        }
    }


    private void updateIndexes() {
        for (int i = 0; i < rows.size(); i++) {
            GveRow row = rows.get(i);
            row.setIndex(i);
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    void checkToRemoveRows() {
        // Iterates backwards so removing a row does not skip the next one.
        for (int i = rows.size() - 1; i >= 0; i--) {
            GveRow row = rows.get(i);
            if (row.highlightFactor.getValue() < 1) continue;
            if (System.currentTimeMillis() < row.targetDeathTime) continue;
            // A non-positive highlight keeps only this row and moves it to index 0; the loop
            // returns because the list it was walking has been replaced.
            if (!row.positiveHighlight) {
                removeEverythingExcept(row);
                updateIndexes();
                return;
            }
            rows.remove(row);
            // Reindexing after each removal lets the remaining rows move up into the freed slots.
            updateIndexes();
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderGoalsViewElement;
    }


    @Override
    protected GoalsViewElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        loadValues();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        moveRows();
        repeatRemove.move();
    }


    void removeEverythingExcept(GveRow row) {
        rows.clear();
        rows.add(row);
    }


    @Override
    public boolean touchDown() {
        Scenes.goals.destroy();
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

}
