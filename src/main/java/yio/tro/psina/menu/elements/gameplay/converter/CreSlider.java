/*
 * Pooled vertical slider for one request type in the converter requests element. On each move its
 * hook circle travels from origin to target, with separate factors for x, y and size, and the
 * slider rectangle and every shape drawn on it are then derived from that circle. The value is an
 * integer from 0 to maxValue: a touch sets it from the finger's height, stores it in the parent's
 * request map when it changes, and the accent view follows the finger until release, then eases
 * toward the stored fraction.
 */
package yio.tro.psina.menu.elements.gameplay.converter;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class CreSlider implements ReusableYio {

    /**
     * Animated circle the slider rectangle is built around; its diameter is the slider's height.
     */
    CircleYio hook;
    public RectangleYio position;
    public RectangleYio touchArea; // used for detecting touches
    float touchOffset;
    public CreType type; // original type
    public CreType resultType;
    ConverterRequestsElement converterRequestsElement;
    PointYio origin;
    /**
     * Circle the hook ends at once fully appeared; its radius sets the final slider size.
     */
    CircleYio target;
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    public CircleYio iconPosition;
    public RectangleYio accentPosition;
    public RectangleYio accentView;
    public RenderableTextYio renderableTextYio;
    public FactorYio textFactor;
    public CircleYio resultPosition;
    int maxValue;
    /**
     * Starts at -1 so that the first setCurrentValue(0), in reset, passes the equality check and
     * sets the text.
     */
    int currentValue;


    public CreSlider(ConverterRequestsElement converterRequestsElement) {
        this.converterRequestsElement = converterRequestsElement;
        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        hook = new CircleYio();
        position = new RectangleYio();
        touchArea = new RectangleYio();
        iconPosition = new CircleYio();
        accentPosition = new RectangleYio();
        accentView = new RectangleYio();
        renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(Fonts.miniFont);
        textFactor = new FactorYio();
        resultPosition = new CircleYio();
        currentValue = -1;
    }


    private float getClosestValidValueBySearch(float y) {
        // slower version, checks every valid value
        float bestValue = -1;
        float bestDelta = 0;
        for (int i = 0; i <= maxValue; i++) {
            float candidate = (float) i / maxValue;
            float delta = Math.abs(candidate - y);
            if (bestValue == -1 || delta < bestDelta) {
                bestDelta = delta;
                bestValue = candidate;
            }
        }
        return bestValue;
    }


    private float getClosestValidValueQuickly(float y) {
        // Rounds to the nearest step: with maxValue 4 and y = 0.6, 2.4 + 0.5 truncates to 2,
        // giving 0.5. With maxValue 0 the division gives NaN, which applyTouch's int cast turns
        // into 0.
        int candidate = (int) (y * maxValue + 0.5f);
        return (float) candidate / maxValue;
    }


    private void moveAccentView() {
        // While a finger is down the accent follows the finger through setAccentViewByFinger
        // instead of easing.
        if (converterRequestsElement.touchedCurrently) return;
        accentView.x = position.x;
        accentView.y = position.y;
        accentView.width = position.width;

        float height = accentView.height / position.height;
        float h = (float) currentValue / maxValue;
        float delta = height - h;
        // Closes 25% of the gap per frame, scaled by the refresh rate multiplier: at fraction 0.2
        // with a value fraction of 0.6, the height grows by 0.1 of the slider height.
        accentView.height += 0.25f * RefreshRateDetector.getInstance().multiplier * (-delta) * position.height;
    }


    private void moveText() {
        renderableTextYio.centerHorizontal(position);
        float delta = textFactor.getValue() * 0.02f * Yio.uiFrame.width;
        // The text sits above the slider top and lifts by up to 2% of the UI width as textFactor
        // rises.
        renderableTextYio.position.y = position.y + position.height + delta + renderableTextYio.height;
        renderableTextYio.updateBounds();
    }


    private void onValueChangedManually() {
        // Writes the raw value into the parent converter's requests; called only when a touch
        // changed it.
        converterRequestsElement.getParentBehavior().mapRequests.put(type, currentValue);
    }


    private void updateAccentPosition() {
        float h = (float) currentValue / maxValue;
        accentPosition.setBy(position);
        accentPosition.height *= h;
    }


    private void updateHook() {
        // The x and y factors appear at different speeds, so the hook does not travel in a
        // straight line from origin to target.
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
        hook.radius = sizeFactor.getValue() * target.radius;
        // While the element is being destroyed the sliders shrink along with its factor.
        if (converterRequestsElement.getFactor().isInDestroyState()) {
            hook.radius *= converterRequestsElement.getFactor().getValue();
        }
    }


    private void updateIconPosition() {
        iconPosition.center.x = position.x + position.width / 2;
        // The icon is centered in the square at the bottom of the slider, one half-width above its
        // bottom edge.
        iconPosition.center.y = position.y + position.width / 2;
        iconPosition.radius = position.width * 0.33f;
    }


    private void updateResultPosition() {
        resultPosition.center.x = position.x + position.width / 2;
        // The result icon is centered in the square at the top of the slider.
        resultPosition.center.y = position.y + position.height - position.width / 2;
        resultPosition.radius = position.width * 0.28f;
    }


    private void updateResultType() {
        resultType = WeaponsConversionWorker.convertToCreType(converterRequestsElement.parentBuilding.type);
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(touchOffset);
    }


    public void applyTouch(PointYio touchPoint) {
        // Normalizes the finger height to a fraction of the slider, clamped to [0, 1].
        float y = (touchPoint.y - position.y) / position.height;
        y = Math.max(y, 0);
        y = Math.min(y, 1);

        float v = getClosestValidValueQuickly(y);

        int oldValue = currentValue;
        // The stored value is snapped to a whole step, while the accent below uses the unsnapped
        // y.
        setCurrentValue((int) (v * maxValue));

        if (oldValue != currentValue) {
            onValueChangedManually();
        }

        setAccentViewByFinger(y);
    }


    public float getCornerRadius() {
        return Math.min(position.width / 2, Yio.uiFrame.width * 0.02f);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always false, so the pool never drops a slider on its own.
        return false;
    }


    boolean isTouchedBy(PointYio vs) {
        return touchArea.isPointInside(vs);
    }


    void move() {
        // Factors advance first; the hook, then the rectangle, then every shape derived from the
        // rectangle must update in this order.
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        textFactor.move();
        updateHook();
        updatePosition();
        updateTouchArea();
        updateIconPosition();
        updateAccentPosition();
        updateResultPosition();
        moveAccentView();
        moveText();
    }


    void onAppear() {
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
        textFactor.appear(MovementType.inertia, 0.75);
        updateResultType();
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
        type = null;
        iconPosition.reset();
        maxValue = 0;
        accentPosition.reset();
        // Goes through the setter so the text is refreshed to "0".
        setCurrentValue(0);
        accentView.reset();
        textFactor.reset();
        resultPosition.reset();
    }


    public void setAccentViewByFinger(float y) {
        accentView.setBy(position);
        accentView.height *= y; // y must be in range [0, 1]
    }


    public void setCurrentValue(int currentValue) {
        if (this.currentValue == currentValue) return;
        this.currentValue = currentValue;
        renderableTextYio.setString("" + currentValue);
        renderableTextYio.updateMetrics();
    }


    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // cap the number of slider steps
        this.maxValue = Math.min(this.maxValue, 40);
    }


    public void setTouchOffset(float touchOffset) {
        this.touchOffset = touchOffset;
    }


    void updatePosition() {
        position.height = hook.radius * 2;
        // A slider is four times taller than wide: a full-size hook of radius 250 gives a 500 by
        // 125 rectangle centered on the hook.
        position.width = position.height * 0.25f;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }
}
