/*
 * A vertical bar whose filled height shows an integer from 0 to its maximum. On appear it grows
 * from an origin point toward a target circle using separate horizontal, vertical and size
 * factors; the bar rectangle, touch area and fill are rebuilt from that circle each move. A touch
 * maps the finger's height on the bar to the nearest whole value and writes any change straight to
 * the parent element's building behavior. The shown fill follows the finger while the element is
 * touched and otherwise eases toward the stored value.
 */
package yio.tro.psina.menu.elements.gameplay.spies;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class SreSlider implements ReusableYio {

    SpyRequestsElement spyRequestsElement;
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    PointYio origin;
    /**
     * Final circle the hook moves toward; its radius fixes the bar height at twice that radius.
     */
    CircleYio target;
    /**
     * Interpolated circle between origin and target that the bar is built from.
     */
    CircleYio hook;
    public RectangleYio position;
    public RectangleYio touchArea;
    public RectangleYio accentPosition;
    public RectangleYio accentView;
    public RenderableTextYio renderableTextYio;
    public FactorYio textFactor;
    float touchOffset;
    int maxValue;
    int currentValue;


    public SreSlider(SpyRequestsElement spyRequestsElement) {
        this.spyRequestsElement = spyRequestsElement;
        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        hook = new CircleYio();
        position = new RectangleYio();
        touchArea = new RectangleYio();
        accentPosition = new RectangleYio();
        accentView = new RectangleYio();

        renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(Fonts.miniFont);
        textFactor = new FactorYio();

        // Starts at -1 so the first setCurrentValue, even with 0, differs and sets the text.
        currentValue = -1;
    }


    private float getClosestValidValueQuickly(float ratio) {
        // Rounds the ratio to the nearest multiple of 1 / maxValue; with maxValue 5, ratio 0.55
        // gives (int) 3.25 = 3 and returns 0.6.
        return 1f * (int) (ratio * maxValue + 0.5f) / maxValue;
    }


    private void moveAccentView() {
        // While the finger is down, setAccentViewByFinger controls the fill instead.
        if (spyRequestsElement.touchedCurrently) return;

        accentView.x = position.x;
        accentView.y = position.y;
        accentView.width = position.width;
        float beta = accentView.height / position.height;
        float alpha = 1f * currentValue / maxValue;
        // Each frame closes a quarter of the gap between the shown and stored fill, scaled by the
        // refresh multiplier; with stored 0.6, shown 0.2, bar height 100 and multiplier 1 the fill
        // grows by 10.
        float delta = 0.25f * RefreshRateDetector.getInstance().multiplier * (alpha - beta) * position.height;
        accentView.height += delta;
    }


    private void moveText() {
        renderableTextYio.centerHorizontal(position);
        float additionalOffset = Yio.uiFrame.width * 0.02f * textFactor.getValue();
        renderableTextYio.position.y = position.y + position.height + additionalOffset + renderableTextYio.height;
        renderableTextYio.updateBounds();
    }


    private void onValueChangedManually() {
        spyRequestsElement.getParentBehavior().request = currentValue;
    }


    private void updateAccentPosition() {
        float ratio = 1f * currentValue / maxValue;
        accentPosition.setBy(position);
        accentPosition.height *= ratio;
    }


    private void updateHook() {
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
        hook.radius = sizeFactor.getValue() * target.radius;
        // While the popup closes, the hook also shrinks with the element's own factor.
        if (spyRequestsElement.getFactor().isInDestroyState()) hook.radius *= spyRequestsElement.getFactor().getValue();
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(touchOffset);
    }


    public void applyTouch(PointYio touchPoint) {
        // Measured from the bar's bottom edge and clamped, so dragging past either end gives 0 or
        // the maximum.
        float ratio = (touchPoint.y - position.y) / position.height;
        ratio = Math.max(ratio, 0);
        ratio = Math.min(ratio, 1);
        float closestValue = getClosestValidValueQuickly(ratio);
        int gearValue = (int) (closestValue * maxValue);
        int oldValue = currentValue;
        setCurrentValue(gearValue);
        // The building is updated only when the whole value actually changes, not on every drag
        // step.
        if (oldValue != currentValue) {
            onValueChangedManually();
        }
        // The fill follows the raw finger ratio, not the rounded value, so it moves smoothly.
        setAccentViewByFinger(ratio);
    }


    public float getCornerRadius() {
        return Math.min(position.width / 2, Yio.uiFrame.width * 0.02f);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always false; the slider stays in its list until the parent clears it.
        return false;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    void launchFactorsOnAppear() {
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
        textFactor.appear(MovementType.inertia, 0.75);
    }


    /**
     * Factors advance first, then each shape is derived from the one before it: hook, bar, touch
     * area, fill.
     */
    void move() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        textFactor.move();
        updateHook();
        updatePosition();
        updateTouchArea();
        updateAccentPosition();
        moveAccentView();
        moveText();
    }


    @Override
    public void reset() {
        sizeFactor.reset();
        horizontalFactor.reset();
        verticalFactor.reset();
        origin.reset();
        target.reset();
        hook.reset();
        position.reset();
        touchArea.reset();
        touchOffset = 0;
        maxValue = 0;
        accentPosition.reset();
        accentView.reset();
        textFactor.reset();
    }


    public void setAccentViewByFinger(float ratio) {
        accentView.setBy(position);
        accentView.height *= ratio;
    }


    public void setCurrentValue(int currentValue) {
        // Skipping equal values avoids rebuilding the label text on every drag event.
        if (this.currentValue == currentValue) return;

        this.currentValue = currentValue;

        renderableTextYio.setString("" + currentValue);
        renderableTextYio.updateMetrics();
    }


    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Values above 20 are cut to 20 regardless of the unit count.
        this.maxValue = Math.min(this.maxValue, 20);
    }


    public void setTouchOffset(float touchOffset) {
        this.touchOffset = touchOffset;
    }


    void updatePosition() {
        position.height = 2 * hook.radius;
        position.width = 0.25f * position.height;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }

}
