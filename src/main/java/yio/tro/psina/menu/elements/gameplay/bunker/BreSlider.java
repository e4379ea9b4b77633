/*
 * Vertical slider that picks an integer request from 0 to maxValue and writes it to the parent
 * bunker's behavior. Each move() advances three factors and places the hook between origin and
 * target. It then builds the slider rectangle from the hook and derives the touch area, accent
 * rectangles and four mask squares from that rectangle, so updatePosition must run before them.
 * Touches map finger height to the nearest integer step. The accent view follows the finger while
 * the element is touched and eases toward the stored value otherwise.
 */
package yio.tro.psina.menu.elements.gameplay.bunker;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class BreSlider implements ReusableYio{

    /**
     * Owning element; provides the touch flag, the shared appear factor and the bunker behavior
     * that receives the chosen value.
     */
    BunkerRequestsElement bunkerRequestsElement;
    public ArrayList<RectangleYio> masks;

    public FactorYio sizeFactor, horizontalFactor, verticalFactor;
    PointYio origin;
    CircleYio target, hook;
    public RectangleYio position;
    public RectangleYio touchArea;
    float touchOffset;
    public RectangleYio accentPosition;
    public RectangleYio accentView;
    int currentValue;
    int maxValue;


    public BreSlider(BunkerRequestsElement bunkerRequestsElement) {
        this.bunkerRequestsElement = bunkerRequestsElement;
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

        initMasks();
    }


    /**
     * Rounds to the nearest step and returns it as a fraction of the range; with maxValue 4 and
     * touchFactor 0.6, 2.4 + 0.5 = 2.9 truncates to 2, giving 0.5.
     */
    private float getClosestValidValueQuickly(float touchFactor) {
        float raw = touchFactor * maxValue;
        raw += 0.5f;
        raw = (int) raw;
        raw /= maxValue;
        return raw;
    }


    /**
     * Always four squares, which updateMasks spaces along the slider's height.
     */
    private void initMasks() {
        masks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            masks.add(new RectangleYio());
        }
    }


    /**
     * Skipped while the element is touched so the finger-driven height set by
     * setAccentViewByFinger is not overwritten. Otherwise it closes a share of the gap each frame:
     * at height factor 0.25 and value 2 of 4, multiplier 1 grows height by 0.25 * 0.25 = 0.0625 of
     * the slider height.
     */
    private void moveAccentView() {
        if (bunkerRequestsElement.touchedCurrently) return;

        accentView.x = position.x;
        accentView.y = position.y;
        accentView.width = position.width;

        float currentHeightFactor = accentView.height / position.height;
        float viewFactor = currentValue / (float) maxValue;
        float difference = (viewFactor - currentHeightFactor);
        float appSpeed = RefreshRateDetector.getInstance().multiplier * 0.25f;
        accentView.height += appSpeed * difference * position.height;
    }


    private void onValueChangedManually() {
        bunkerRequestsElement.getParentBehavior().request = currentValue;
    }


    private void updateAccentPosition() {
        float factor = currentValue / (float) maxValue;
        accentPosition.setBy(position);
        accentPosition.height *= factor;
    }


    /**
     * Horizontal and vertical factors interpolate separately between origin and target, and the
     * radius also shrinks with the element's own factor while it is being destroyed.
     */
    private void updateHook() {
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
        hook.radius = sizeFactor.getValue() * target.radius;
        if (bunkerRequestsElement.getFactor().isInDestroyState()) {
            hook.radius *= bunkerRequestsElement.getFactor().getValue();
        }
    }


    /**
     * Squares of side position.width are spread so the first sits at the bottom and the last ends
     * at the top; height 100 and width 23 give margin (100 - 92) / 3 ≈ 2.67.
     */
    private void updateMasks() {
        float mH = position.width;
        float spaceHeight = position.height;
        float margin = (spaceHeight - masks.size() * mH) / (masks.size() - 1);
        float y = position.y;

        for (RectangleYio mask : masks) {
            mask.set(position.x, y, mH, mH);
            y += mH + margin;
        }
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(touchOffset);
    }


    /**
     * Converts the touch height to a fraction of the slider, snaps it to a step and pushes it to
     * the bunker only when the step changes. A touch 30% up with maxValue 4 gives 1.2 + 0.5 = 1.7,
     * which truncates to 1, so the value is 1.
     */
    public void applyTouch(PointYio touchPoint) {
        int previousValue = currentValue;
        float touchFactor = (touchPoint.y - position.y) / position.height;
        // Clamped so touches above or below the slider give the maximum or zero instead of values
        // out of range.
        touchFactor = Math.min(Math.max(touchFactor, 0), 1);
        float validFactor = getClosestValidValueQuickly(touchFactor);
        setCurrentValue((int) (validFactor * maxValue));
        if (previousValue != currentValue) {
            onValueChangedManually();
        }
        // The view uses the unsnapped fraction so it tracks the finger smoothly between steps.
        setAccentViewByFinger(touchFactor);
    }


    public float getCornerRadius() {
        return Math.min(position.width / 2, Yio.uiFrame.width * 0.025f);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * Different speeds on the vertical and horizontal factors make the two coordinates progress at
     * different rates during the flight.
     */
    void launchFactorsOnAppear() {
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
    }


    void move() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        updateHook();
        updatePosition();
        updateTouchArea();
        updateAccentPosition();
        moveAccentView();
        updateMasks();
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
    }


    public void setAccentViewByFinger(float touchFactor) {
        accentView.setBy(position);
        accentView.height *= touchFactor;
    }


    public void setCurrentValue(int currentValue) {
        if (this.currentValue == currentValue) return;
        this.currentValue = currentValue;
    }


    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    public void setTouchOffset(float touchOffset) {
        this.touchOffset = touchOffset;
    }


    /**
     * Size comes only from the hook radius: radius 10 gives height 26 and width 5.98, centred on
     * the hook.
     */
    void updatePosition() {
        position.height = 2.6f * hook.radius;
        position.width = 0.23f * position.height;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }
}
