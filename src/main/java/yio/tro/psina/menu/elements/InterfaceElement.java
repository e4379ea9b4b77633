/*
 * Provides the shared layout, animation and touch handling for menu widgets. Subclasses supply
 * drawing, touch reactions and per-frame hooks through the abstract methods, and getThis lets
 * every fluent setter return the concrete type. Layout calls only store offsets in deltaX and
 * deltaY, and applyDelta rebuilds position from them against the parent's position plus the
 * parent's scroll shift. appear and destroy start the appear factor. Each frame, moveElement
 * advances that factor, reapplies the layout, derives viewPosition from the animation type or from
 * the parent's transform, and then calls onMove. Raw touches enter through the process methods,
 * which record the touch points and feed the click detector before the subclass handlers run.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.ClickDetector;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuParams;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Base of every menu widget. position is the laid out target rectangle in pixels, kept as an
 * offset from the parent (or from the UI frame), so children follow their parent when it moves.
 * viewPosition is the animated rectangle that is drawn and touched. Sizes and offsets given to the
 * layout methods are fractions of the UI frame.
 */
public abstract class InterfaceElement<T extends InterfaceElement> {

    public MenuControllerYio menuControllerYio;
    protected RectangleYio position;
    protected RectangleYio viewPosition;
    protected FactorYio appearFactor;
    /**
     * currentTouch holds the latest touch point and lastTouch the one before it, so subclasses
     * read a drag step as their difference.
     */
    protected PointYio currentTouch;
    protected PointYio lastTouch;
    private InterfaceElement parent;
    /**
     * Pixel offsets of the bottom-left corner from the reference rectangle. These, not position.x
     * and y, are the stored layout; applyDelta rebuilds position from them.
     */
    private float deltaX, deltaY;
    private AnimationYio animationType;
    private MovementType appearMovementType;
    private MovementType destroyMovementType;
    private double appearSpeed;
    private double destroySpeed;
    /**
     * Null means the element may always appear.
     */
    private ConditionYio allowedToAppear;
    private boolean touchable;
    private boolean active;
    private boolean onTopOfGameView;
    private String key;
    /**
     * -1 by default; acceptsKeycode compares a keycode against it directly.
     */
    private int hotkeyKeycode;
    private ClickDetector clickDetector;
    /**
     * Where the from_touch animation starts; it is taken from the controller's touch point on
     * every appear call.
     */
    private PointYio animationPoint;
    /**
     * Reused for every artificial press instead of creating a new point each time.
     */
    private PointYio artificialTouchPoint;


    public InterfaceElement(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        appearFactor = new FactorYio();
        currentTouch = new PointYio();
        lastTouch = new PointYio();
        parent = null;
        deltaX = 0;
        deltaY = 0;
        animationType = MenuParams.DEF_ANIMATION_TYPE;
        appearMovementType = MenuParams.APPEAR_MOVEMENT;
        destroyMovementType = MenuParams.DESTROY_MOVEMENT;
        appearSpeed = MenuParams.ANIM_SPEED;
        destroySpeed = MenuParams.ANIM_SPEED;
        allowedToAppear = null;
        touchable = true;
        active = true;
        onTopOfGameView = false;
        key = null;
        hotkeyKeycode = -1;
        clickDetector = new ClickDetector();
        animationPoint = new PointYio();
        artificialTouchPoint = new PointYio();
        // There is no parent yet, so the element starts at the UI frame's bottom-left corner.
        applyDelta();
    }


    public abstract boolean checkToPerformAction();


    public abstract RenderInterfaceElement getRenderSystem();


    /**
     * Lets the fluent setters return the concrete subclass type rather than InterfaceElement.
     */
    protected abstract T getThis();


    public abstract boolean touchDown();


    public abstract boolean touchDrag();


    public abstract boolean touchUp();


    public abstract void onAppear();


    public abstract void onDestroy();


    public abstract void onMove();


    /**
     * Uses the parent's target position, not its animated viewPosition, so the parent's animation
     * never affects layout; followParent applies the animation separately.
     */
    private RectangleYio getReference() {
        if (parent != null) return parent.position;
        return Yio.uiFrame;
    }


    private float getReferenceShift() {
        if (parent == null) return 0;
        return parent.getScrollShift();
    }


    /**
     * Vertical shift given to the children, e.g. the scroll offset of a scrollable area.
     */
    protected float getScrollShift() {
        return 0;
    }


    /**
     * Runs every frame through moveElement, so children track their parent's current position and
     * scroll. For example, a parent y of 100, a deltaY of 20 and a scroll shift of 30 give a
     * position.y of 150.
     */
    private void applyDelta() {
        RectangleYio reference = getReference();
        position.x = reference.x + deltaX;
        position.y = reference.y + deltaY + getReferenceShift();
    }


    private void setAbsoluteX(float x) {
        deltaX = x - getReference().x;
        applyDelta();
    }


    private void setAbsoluteY(float y) {
        // Subtracts the current scroll shift so that position.y lands exactly on y now. Later
        // scrolling still moves the element along with the rest of the content.
        deltaY = y - getReference().y - getReferenceShift();
        applyDelta();
    }


    /**
     * Changes the height by dh and moves the bottom by dy, keeping the layout offset consistent.
     */
    protected void changeHeight(float dh, float dy) {
        position.height += dh;
        deltaY += dy;
        applyDelta();
    }


    public T setSize(double width, double height) {
        // Fractions of the UI frame: 0.8 by 0.09 on a 1000 by 2000 frame gives 800 by 180 pixels.
        // The center and align methods read this size, so call this before them.
        position.width = (float) (width * Yio.uiFrame.width);
        position.height = (float) (height * Yio.uiFrame.height);
        return getThis();
    }


    /**
     * A square: the height is the width converted to height units.
     */
    public T setSize(double size) {
        return setSize(size, GraphicsYio.convertToHeight(size));
    }


    /**
     * Bottom-left corner, relative to the parent or to the UI frame.
     */
    public T setPosition(double x, double y) {
        // Replaces both offsets outright, so the result is the same before or after setParent.
        deltaX = (float) (x * Yio.uiFrame.width);
        deltaY = (float) (y * Yio.uiFrame.height);
        applyDelta();
        return getThis();
    }


    public T setPosition(double x, double y, double width, double height) {
        setSize(width, height);
        return setPosition(x, y);
    }


    public T centerHorizontal() {
        // A reference width of 1000 and an element width of 600 give a deltaX of 200, leaving 200
        // pixels on each side.
        deltaX = (getReference().width - position.width) / 2;
        applyDelta();
        return getThis();
    }


    public T centerVertical() {
        deltaY = (getReference().height - position.height) / 2;
        applyDelta();
        return getThis();
    }


    public T alignTop(double offset) {
        // offset is the gap from the reference's top edge down to the element's top edge. With a
        // reference height of 2000, an element height of 180 and an offset of 0.05 on a 2000-high
        // frame, deltaY is 2000 - 180 - 100 = 1720.
        deltaY = getReference().height - position.height - (float) (offset * Yio.uiFrame.height);
        applyDelta();
        return getThis();
    }


    public T alignBottom(double offset) {
        deltaY = (float) (offset * Yio.uiFrame.height);
        applyDelta();
        return getThis();
    }


    public T alignLeft(double offset) {
        deltaX = (float) (offset * Yio.uiFrame.width);
        applyDelta();
        return getThis();
    }


    public T alignRight(double offset) {
        // Mirror of alignTop: offset is the gap between the two right edges.
        deltaX = getReference().width - position.width - (float) (offset * Yio.uiFrame.width);
        applyDelta();
        return getThis();
    }


    public T alignUnder(InterfaceElement other, double offset) {
        // Reads the other element's target position, so that element must already be laid out. The
        // result is stored as an offset from this element's own reference.
        setAbsoluteY(other.position.y - position.height - (float) (offset * Yio.uiFrame.height));
        return getThis();
    }


    public T alignAbove(InterfaceElement other, double offset) {
        setAbsoluteY(other.position.y + other.position.height + (float) (offset * Yio.uiFrame.height));
        return getThis();
    }


    /**
     * Places this element to the right of the other one, offset apart.
     */
    public T alignRight(InterfaceElement other, double offset) {
        setAbsoluteX(other.position.x + other.position.width + (float) (offset * Yio.uiFrame.width));
        return getThis();
    }


    /**
     * Keeps the offset from the reference, so a fresh element starts at the parent's bottom-left
     * corner.
     */
    public T setParent(InterfaceElement parent) {
        // Offsets stay as they were. Any center or align call that reads the reference size must
        // therefore come after this call to see the new parent.
        this.parent = parent;
        applyDelta();
        return getThis();
    }


    /**
     * Copies the parent, the size and the place of the source, and also its animation settings.
     */
    public T clone(InterfaceElement source) {
        // The key, hotkey, touchable, allowedToAppear and onTopOfGameView values are not copied.
        parent = source.parent;
        position.width = source.position.width;
        position.height = source.position.height;
        deltaX = source.deltaX;
        deltaY = source.deltaY;
        animationType = source.animationType;
        appearMovementType = source.appearMovementType;
        appearSpeed = source.appearSpeed;
        destroyMovementType = source.destroyMovementType;
        destroySpeed = source.destroySpeed;
        applyDelta();
        return getThis();
    }


    public T setAnimation(AnimationYio animationType) {
        this.animationType = animationType;
        return getThis();
    }


    public T setAppearParameters(MovementType movementType, double speed) {
        appearMovementType = movementType;
        appearSpeed = speed;
        return getThis();
    }


    public T setDestroyParameters(MovementType movementType, double speed) {
        destroyMovementType = movementType;
        destroySpeed = speed;
        return getThis();
    }


    public T setAllowedToAppear(ConditionYio allowedToAppear) {
        this.allowedToAppear = allowedToAppear;
        return getThis();
    }


    public T setTouchable(boolean touchable) {
        this.touchable = touchable;
        return getThis();
    }


    public T setOnTopOfGameView(boolean onTopOfGameView) {
        this.onTopOfGameView = onTopOfGameView;
        return getThis();
    }


    public T setKey(String key) {
        this.key = key;
        return getThis();
    }


    public T setHotkeyKeycode(int hotkeyKeycode) {
        this.hotkeyKeycode = hotkeyKeycode;
        return getThis();
    }


    public boolean isAllowedToAppear() {
        // The condition is asked anew on each call rather than cached.
        if (allowedToAppear == null) return true;
        return allowedToAppear.get();
    }


    public void appear() {
        // A fully gone element starts from zero; one that is still fading out turns around.
        if (!isVisible()) {
            appearFactor.reset();
        }
        appearFactor.appear(appearMovementType, appearSpeed);
        // Taken on every appear, so from_touch grows out of the touch that opened the element.
        animationPoint.setBy(menuControllerYio.currentTouchPoint);
        // Clears any touch the detector was tracking before the element appeared.
        clickDetector.reset();
        // Refreshes layout and view at once, so onAppear and the first drawn frame see correct
        // rectangles before any moveElement call.
        applyDelta();
        updateViewPosition();
        // The controller is notified before the subclass's onAppear runs.
        menuControllerYio.onElementAppeared(this);
        onAppear();
    }


    public void destroy() {
        // Calls made while the element is already leaving or gone are ignored. This way the
        // destroy animation is not restarted, and onDestroy runs once per disappearance.
        if (!appearFactor.isInAppearState()) return;
        appearFactor.destroy(destroyMovementType, destroySpeed);
        onDestroy();
    }


    /**
     * One frame: the factor moves, the position follows the parent, the view position follows
     * the animation, then the subclass moves.
     */
    public void moveElement() {
        appearFactor.move();
        applyDelta();
        updateViewPosition();
        onMove();
    }


    private boolean isFollowingParent() {
        // A child follows only a parent that animates. Under a parent whose animation is none, the
        // child uses its own animation type.
        if (parent == null) return false;
        return parent.animationType != AnimationYio.none;
    }


    private void updateViewPosition() {
        if (isFollowingParent()) {
            followParent();
            return;
        }
        // Starts from the target on every frame, so with no animation the view equals position.
        // The cases below adjust only this copy.
        viewPosition.setBy(position);
        float f = appearFactor.getValue();
        switch (animationType) {
            default:
                break;
            case def:
            case nektarin:
                // Scales from 80% to full size around the centre; at f = 0.5 the rectangle is 90%
                // of its width and height.
                applyScale(0.8f + 0.2f * f);
                break;
            case center:
                applyScale(f);
                break;
            case up_then_fade:
                // Slides in from the top but only fades when destroyed.
                if (appearFactor.isInDestroyState()) break;
                viewPosition.y += (1 - f) * (Yio.uiFrame.y + Yio.uiFrame.height - position.y);
                break;
            case up:
                // At f = 0 the bottom edge sits on the frame's top edge. With a frame top of 1000,
                // a position.y of 600 and f of 0.5, the view is drawn at y 800.
                viewPosition.y += (1 - f) * (Yio.uiFrame.y + Yio.uiFrame.height - position.y);
                break;
            case down:
                // At f = 0 the top edge sits on the frame's bottom edge, entirely below it.
                viewPosition.y -= (1 - f) * (position.y + position.height - Yio.uiFrame.y);
                break;
            case left:
                // At f = 0 the right edge sits on the frame's left edge.
                viewPosition.x -= (1 - f) * (position.x + position.width - Yio.uiFrame.x);
                break;
            case right:
                // At f = 0 the left edge sits on the frame's right edge.
                viewPosition.x += (1 - f) * (Yio.uiFrame.x + Yio.uiFrame.width - position.x);
                break;
            case from_touch:
                // The bottom-left corner travels from the touch point to the target while the size
                // grows from zero.
                viewPosition.x = animationPoint.x + f * (position.x - animationPoint.x);
                viewPosition.y = animationPoint.y + f * (position.y - animationPoint.y);
                viewPosition.width = Math.max(0, f * position.width);
                viewPosition.height = Math.max(0, f * position.height);
                break;
        }
    }


    private void applyScale(float scale) {
        // A negative factor gives an empty rectangle instead of a negative size.
        scale = Math.max(0, scale);
        viewPosition.width = scale * position.width;
        viewPosition.height = scale * position.height;
        viewPosition.x = position.x + (position.width - viewPosition.width) / 2;
        viewPosition.y = position.y + (position.height - viewPosition.height) / 2;
    }


    /**
     * The parent's position-to-view transform (shift and scale) is applied to this element.
     */
    private void followParent() {
        RectangleYio pp = parent.position;
        RectangleYio pv = parent.viewPosition;
        float sx = 1;
        float sy = 1;
        // A zero-sized parent keeps a scale of 1, which avoids dividing by zero. Example: a parent
        // 100 wide drawn at 80 gives an sx of 0.8, so a child 50 pixels right of the parent's x is
        // drawn 40 pixels right of the parent's view x.
        if (pp.width > 0) sx = pv.width / pp.width;
        if (pp.height > 0) sy = pv.height / pp.height;
        viewPosition.x = pv.x + (position.x - pp.x) * sx;
        viewPosition.y = pv.y + (position.y - pp.y) * sy;
        viewPosition.width = position.width * sx;
        viewPosition.height = position.height * sy;
    }


    public boolean processTouchDown(PointYio touchPoint) {
        // Both points start at the press, so the first drag step is measured from here.
        currentTouch.setBy(touchPoint);
        lastTouch.setBy(touchPoint);
        clickDetector.onTouchDown(touchPoint);
        return touchDown();
    }


    public boolean processTouchDrag(PointYio touchPoint) {
        // The old current point becomes lastTouch before the new one is stored, which keeps the
        // two points exactly one event apart.
        lastTouch.setBy(currentTouch);
        currentTouch.setBy(touchPoint);
        clickDetector.onTouchDrag(touchPoint);
        return touchDrag();
    }


    public boolean processTouchUp(PointYio touchPoint) {
        lastTouch.setBy(currentTouch);
        currentTouch.setBy(touchPoint);
        clickDetector.onTouchUp(touchPoint);
        return touchUp();
    }


    protected boolean isClicked() {
        return clickDetector.isClicked();
    }


    public boolean isTouchable() {
        return touchable;
    }


    public boolean isCaptureTouch() {
        return true;
    }


    /**
     * By default a hotkey acts as a tap in the middle of the element.
     */
    public void pressArtificially(int keycode) {
        // Taps the centre of the drawn rectangle, so the point falls inside isTouchedBy. Down and
        // up happen at the same point with no drag between them, and the keycode is ignored here.
        artificialTouchPoint.set(viewPosition.x + viewPosition.width / 2, viewPosition.y + viewPosition.height / 2);
        processTouchDown(artificialTouchPoint);
        processTouchUp(artificialTouchPoint);
    }


    public boolean acceptsKeycode(int keycode) {
        return keycode == hotkeyKeycode;
    }


    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        return false;
    }


    /**
     * Returns true when the element used the wheel.
     */
    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        // Uses the animated rectangle, so the hit area moves and shrinks with the animation.
        return viewPosition.isPointInside(touchPoint);
    }


    public RectangleYio getViewPosition() {
        return viewPosition;
    }


    public RectangleYio getPosition() {
        return position;
    }


    public FactorYio getFactor() {
        return appearFactor;
    }


    public float getAlpha() {
        // Clamped to the range 0 to 1.
        float value = appearFactor.getValue();
        if (value < 0) return 0;
        if (value > 1) return 1;
        return value;
    }


    /**
     * Lags behind getAlpha: zero during the first half of the animation.
     */
    public float getSecondaryAlpha() {
        // A factor of 0.5 gives 0 and 0.75 gives 0.5, so it reaches 1 at the same time as
        // getAlpha.
        float value = 2 * appearFactor.getValue() - 1;
        if (value < 0) return 0;
        if (value > 1) return 1;
        return value;
    }


    public InterfaceElement getParent() {
        return parent;
    }


    public boolean isActive() {
        return active;
    }


    public void activate() {
        active = true;
    }


    public void deactivate() {
        active = false;
    }


    public boolean isVisible() {
        // Counts as visible from the moment appear is called, even at factor 0, and while leaving
        // until the factor reaches 0.
        if (appearFactor.isInAppearState()) return true;
        return appearFactor.getValue() > 0;
    }


    public boolean isResistantToAutoDestroy() {
        return false;
    }


    public boolean isOnTopOfGameView() {
        return onTopOfGameView;
    }


    public String getKey() {
        return key;
    }


    public ObjectsLayer getObjectsLayer() {
        return menuControllerYio.yioGdxGame.gameController.objectsLayer;
    }


    public GameController getGameController() {
        return menuControllerYio.yioGdxGame.gameController;
    }
}
