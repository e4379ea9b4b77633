/*
 * Keeps a scroll offset in hook, which its children add to their y through getScrollShift. A
 * ScrollEngineYio drives the offset: drags and mouse wheel notches set its speed, onMove advances
 * it each frame and copies the start of its slider into hook, and onAppear resets the limits and
 * the offset. Content height is measured from the children in the controller's element list, so
 * the children should be laid out before the area appears.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;

/**
 * An invisible vertical scroll container. Its children are shifted up by the scroll offset. The
 * menu controller shows it every touch before the other elements; it never takes a touch, and it
 * does not scroll when the touch starts on a child that conflicts with scrolling, e.g. a switch.
 */
public class ScrollableAreaYio extends InterfaceElement<ScrollableAreaYio> {

    ScrollEngineYio scrollEngineYio;
    /**
     * Current scroll offset in pixels, read by every child in applyDelta.
     */
    float hook;
    boolean touchedCurrently;


    public ScrollableAreaYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        hook = 0;
        touchedCurrently = false;
    }


    @Override
    protected ScrollableAreaYio getThis() {
        return this;
    }


    public ScrollEngineYio getScrollEngineYio() {
        return scrollEngineYio;
    }


    @Override
    protected float getScrollShift() {
        return hook;
    }


    private boolean isAncestorOf(InterfaceElement element) {
        InterfaceElement current = element.getParent();
        while (current != null) {
            if (current == this) return true;
            current = current.getParent();
        }
        return false;
    }


    /**
     * From the area's top down to the lowest child, plus a margin.
     */
    private float getContentHeight() {
        // Starts at the area's top edge, so with no children the content height is just the
        // margin.
        float bottom = position.y + position.height;
        for (InterfaceElement element : menuControllerYio.getInterfaceElements()) {
            if (element.getParent() != this) continue;
            // Removes the current scroll so the measurement does not depend on how far the content
            // is scrolled.
            float y = element.getPosition().y - hook;
            if (y < bottom) {
                bottom = y;
            }
        }
        // Example: an area top at 1500 and the lowest child at 700 on a 2000-high frame give 800 +
        // 100 = 900.
        return position.y + position.height - bottom + 0.05f * Yio.uiFrame.height;
    }


    private void updateScrollLimits() {
        // The visible window is the area's height. Content never counts as shorter than that
        // window, so short content has no room to scroll.
        scrollEngineYio.setSlider(0, position.height);
        scrollEngineYio.setLimits(0, Math.max(getContentHeight(), position.height));
        scrollEngineYio.setSoftLimitOffset(0.1 * position.height);
    }


    private boolean isChildConflicting(PointYio touchPoint) {
        for (InterfaceElement element : menuControllerYio.visibleElements) {
            // Checks descendants at any depth, not only direct children.
            if (!isAncestorOf(element)) continue;
            if (element.isConflictingWithScrollableArea(touchPoint)) return true;
        }
        return false;
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        // Reacts only while the pointer hovers over the area.
        if (!isTouchedBy(menuControllerYio.hoverPosition)) return false;
        // With friction 0.05 one notch moves the content about 10% of the frame height.
        scrollEngineYio.setSpeed(0.005 * amount * Yio.uiFrame.height);
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollableAreaYio;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        updateScrollLimits();
        // Returns to the start on each appear; onMove takes hook from the engine again on the next
        // frame.
        hook = 0;
        scrollEngineYio.resetToBottom();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        scrollEngineYio.move();
        hook = (float) scrollEngineYio.getSlider().a;
    }


    @Override
    public boolean touchDown() {
        // A press on a conflicting child, such as a slider, leaves the area idle for the whole
        // gesture.
        touchedCurrently = isTouchedBy(currentTouch) && !isChildConflicting(currentTouch);
        if (touchedCurrently) {
            scrollEngineYio.onTouchDown();
        }
        return false;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The content follows the finger: dragging up moves it up.
        scrollEngineYio.setSpeed(currentTouch.y - lastTouch.y);
        return false;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrollEngineYio.onTouchUp();
        return false;
    }
}
