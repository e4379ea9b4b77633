/*
 * One goal alert banner that slides down into a stacked slot and later slides back up and away.
 * Each move() call advances the appear animation, eases position.y toward its slot, and derives
 * viewPosition by blending from just above the screen top to the slot. It then lays out the status
 * and name texts and checks the banner's lifetime. About 2.5 seconds after construction the banner
 * starts its exit animation and asks the owning element to recompute slots, so the banners still
 * alive close the gap.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class GaeItem {

    GoalAlertsElement goalAlertsElement;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public int index;
    float targetY;
    Goal goal;
    public boolean success;
    public FactorYio appearFactor;
    public RenderableTextYio statusText;
    public RenderableTextYio nameText;
    long targetDeathTime;


    public GaeItem(GoalAlertsElement goalAlertsElement) {
        this.goalAlertsElement = goalAlertsElement;
        position = new RectangleYio();
        position.height = goalAlertsElement.iHeight;
        position.width = Yio.uiFrame.width;
        // Width equals the frame width, so this centering works out to x = uiFrame.x + w/2 - w/2 =
        // uiFrame.x.
        position.x = Yio.uiFrame.x + Yio.uiFrame.width / 2 - position.width / 2;
        viewPosition = new RectangleYio();
        index = 0;
        targetY = 0;
        goal = null;
        success = false;
        appearFactor = new FactorYio();
        appearFactor.appear(MovementType.approach, 2);
        statusText = new RenderableTextYio();
        statusText.setFont(Fonts.miniFont);
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.gameFont);
        // The lifetime is counted from construction, not from when the banner reaches its slot.
        targetDeathTime = System.currentTimeMillis() + 2500;
    }


    private void checkToDie() {
        // Once the exit has started this returns early, so destroy and updateIndexes run only once
        // per banner.
        if (appearFactor.isInDestroyState()) return;
        if (System.currentTimeMillis() < targetDeathTime) return;
        destroy();
        goalAlertsElement.updateIndexes();
    }


    private void moveToTarget() {
        // Covers 15% of the remaining gap per call, scaled by the refresh-rate multiplier.
        // Example: with the multiplier at 1 and a gap of 100, the gap shrinks to 85, then 72.25.
        position.y += 0.15f * RefreshRateDetector.getInstance().multiplier * (targetY - position.y);
    }


    private void updateStatusPosition() {
        statusText.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        statusText.position.y = viewPosition.y + viewPosition.height - Yio.uiFrame.height * 0.012f;
        statusText.updateBounds();

        nameText.position.x = statusText.position.x;
        // The name sits under the status line, so it relies on statusText.height having been
        // measured in setGoal.
        nameText.position.y = statusText.position.y - statusText.height - Yio.uiFrame.height * 0.015f;
        nameText.updateBounds();
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        // At appear value 0 the view y is 1.01 * screen height, just above the top; at 1 it equals
        // position.y. Example: value 0.5, y 400, height 1000 gives 400 + 0.5 * 610 = 705.
        viewPosition.y += (1 - appearFactor.getValue()) * (1.01f * GraphicsYio.height - viewPosition.y);
    }


    public void destroy() {
        appearFactor.destroy(MovementType.lighty, 4);
    }


    void forceTarget() {
        // Snaps the banner into its slot so it does not ease in from y = 0; the visible slide
        // comes from updateViewPosition instead.
        position.y = targetY;
    }


    String getStatusKey() {
        if (success) return "task_completed";
        return "task_failed";
    }


    void move() {
        appearFactor.move();
        moveToTarget();
        updateViewPosition();
        updateStatusPosition();
        checkToDie();
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        // The status key depends on success, so success must be set before this call.
        statusText.setString(LanguagesManager.getInstance().getString(getStatusKey()));
        statusText.updateMetrics();
        // The goal type's string form is used directly as the localization key.
        nameText.setString(LanguagesManager.getInstance().getString(goal.type + ""));
        nameText.updateMetrics();
    }


    public void setIndex(int i) {
        index = i;
        // Slots count down from the screen top, with y as the bottom edge. Example: index 0 gives
        // height - iHeight, and index 1 gives height - 2 * iHeight.
        targetY = GraphicsYio.height - (i + 1) * goalAlertsElement.iHeight;
    }

}
