/*
 * Each row keeps a layout rectangle that eases toward a target height set by setIndex, and a view
 * rectangle shifted by the parent element's appear animation. The texts and the optional icon are
 * placed from the view rectangle on every move. setGoal fills the texts and the icon from a Goal,
 * and a repeat checks the goal's state through the GoalsManager of the parent's objects layer.
 * move has to run every frame. It advances the highlight, the check and the easing, then
 * recomputes the view, the texts and the icon, in that order, because each step uses the one
 * before it.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * One goal line of the goals view: the goal name on the left, its value or an icon on the right.
 * When the goal becomes completed or failed the row lights up and gets a death time, after which
 * GoalsViewElement removes it.
 */
public class GveRow {

    GoalsViewElement goalsViewElement;
    public int index;
    /**
     * The layout y that the row eases toward. forceTarget jumps straight to it.
     */
    float targetY;
    Goal goal;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public RenderableTextYio nameText;
    public RenderableTextYio valueText;
    public GveIconType iconType;
    public CircleYio iconPosition;
    public FactorYio highlightFactor;
    public boolean positiveHighlight;
    /**
     * The wall-clock time in milliseconds after which the row may be removed. It stays 0 until the
     * goal finishes.
     */
    long targetDeathTime;
    RepeatYio<GveRow> repeatCheck;


    public GveRow(GoalsViewElement goalsViewElement) {
        this.goalsViewElement = goalsViewElement;
        index = 0;
        targetY = 0;
        goal = null;
        position = new RectangleYio();
        // The row height comes from the parent element. The width is 90% of the UI frame, centered
        // horizontally.
        position.height = goalsViewElement.rHeight;
        position.width = 0.9f * Yio.uiFrame.width;
        position.x = Yio.uiFrame.x + Yio.uiFrame.width / 2 - position.width / 2;
        viewPosition = new RectangleYio();
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.miniFont);
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.miniFont);
        iconType = null;
        iconPosition = new CircleYio();
        highlightFactor = new FactorYio();
        positiveHighlight = false;
        targetDeathTime = 0;
        initRepeats();
    }


    private void initRepeats() {
        // The goal state is polled through this repeat with a period of 6, not on every move.
        repeatCheck = new RepeatYio<GveRow>(this, 6) {
            @Override
            public void performAction() {
                parent.checkGoal();
            }
        };
    }


    /**
     * A row is highlighted only once: green for a completed goal, red for a failed one.
     */
    void checkGoal() {
        if (goal == null) return;
        // An appearing highlight means the outcome was already recorded, so the death time is not
        // pushed back.
        if (highlightFactor.isInAppearState()) return;
        GoalsManager goalsManager = goalsViewElement.getObjectsLayer().goalsManager;
        // Completion is tested first, so a goal reported as both completed and failed counts as
        // completed.
        if (goalsManager.isCompleted(goal)) {
            onGoalFinished(true);
            return;
        }
        if (goalsManager.isFailed(goal)) {
            onGoalFinished(false);
        }
    }


    private void onGoalFinished(boolean success) {
        positiveHighlight = success;
        highlightFactor.appear(MovementType.approach, 2);
        // The row lives 1500 ms past the moment the outcome is noticed.
        targetDeathTime = System.currentTimeMillis() + 1500;
    }


    private GveIconType getIconType(Goal goal) {
        switch (goal.type) {
            default:
                return null;
            case destroy_faction:
            case protect_faction:
                // For these two goal types, goal.value holds a Faction ordinal. Other goal types
                // have no icon.
                return convertToIconType(Faction.values()[goal.value]);
        }
    }


    private GveIconType convertToIconType(Faction faction) {
        switch (faction) {
            default:
                return null;
            case red:
                return GveIconType.red;
            case green:
                return GveIconType.green;
            case yellow:
                return GveIconType.yellow;
            case blue:
                return GveIconType.blue;
        }
    }


    private void moveToTarget() {
        // Moves 15% of the remaining distance per frame, scaled by the refresh multiplier.
        position.y += 0.15f * RefreshRateDetector.getInstance().multiplier * (targetY - position.y);
    }


    /**
     * The row follows the element's appear animation by the offset of the element view from its
     * target position.
     */
    private void updateViewPosition() {
        viewPosition.setBy(position);
        // Adds the difference between the parent's animated y and its final y. This difference is
        // 0 once the parent has finished appearing.
        viewPosition.y += goalsViewElement.getViewPosition().y - goalsViewElement.getPosition().y;
    }


    private void updateTextPositions() {
        float offset = 0.03f * Yio.uiFrame.width;
        float centerY = viewPosition.y + viewPosition.height / 2;
        nameText.position.x = viewPosition.x + offset;
        // The text y is its top, so adding half its height centers it vertically on the row.
        nameText.position.y = centerY + nameText.height / 2;
        nameText.updateBounds();
        // Right-aligned: the right edge of the value sits the offset in from the right edge of the
        // row.
        valueText.position.x = viewPosition.x + viewPosition.width - offset - valueText.width;
        valueText.position.y = centerY + valueText.height / 2;
        valueText.updateBounds();
    }


    private void updateIconPosition() {
        if (iconType == null) return;
        iconPosition.radius = 0.3f * viewPosition.height;
        // The radius is 30% of the row height, and the icon's right edge is inset by the same 3%
        // of UI width as the value text, so the icon takes the value's place.
        iconPosition.center.x = viewPosition.x + viewPosition.width - 0.03f * Yio.uiFrame.width - iconPosition.radius;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
    }


    void forceTarget() {
        // Puts the row at its target at once, skipping the easing in moveToTarget.
        position.y = targetY;
    }


    void move() {
        highlightFactor.move();
        repeatCheck.move();
        moveToTarget();
        updateViewPosition();
        updateTextPositions();
        updateIconPosition();
    }


    void setGoal(Goal goal) {
        this.goal = goal;
        LanguagesManager languagesManager = LanguagesManager.getInstance();
        // The name of the goal type is the language key.
        nameText.setString(languagesManager.getString(goal.type + ""));
        nameText.updateMetrics();
        iconType = getIconType(goal);
        // The value text is built even when an icon is set, so valueText and iconType can both be
        // filled.
        valueText.setString(languagesManager.getString(TaskListItem.getValueString(goal)));
        valueText.updateMetrics();
    }


    /**
     * Index 0 is the top row. Rows are stacked one row height and a small gap apart, starting a
     * little under the top of the screen.
     */
    public void setIndex(int index) {
        this.index = index;
        float top = Yio.uiFrame.y + 0.88f * Yio.uiFrame.height;
        float gap = 0.005f * Yio.uiFrame.height;
        // Example, with the UI frame at y 0 and height 1000 and a row height of 50: index 0 lands
        // at 880 - 50 = 830, and index 1 lands at 880 - 100 - 5 = 775.
        targetY = top - (index + 1) * position.height - index * gap;
    }
}
