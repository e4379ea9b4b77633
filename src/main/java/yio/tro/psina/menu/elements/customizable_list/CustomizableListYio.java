/*
 * Lays out, scrolls and dispatches touches for a list of AbstractCustomListItems. Items are
 * stacked end to end in list-relative coordinates, and ScrollEngineYio keeps the scroll within the
 * content length. Each onMove copies the slider position into hook, which every item uses to
 * compute its screen rectangle. Touch handlers feed the scroll engine and the LongTapDetector and
 * record the item that was clicked or long tapped. checkToPerformAction then delivers one of them
 * per call.
 */
package yio.tro.psina.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.LongTapDetector;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;

/**
 * Scrolling list of custom items, vertical by default. A click or a long tap on an item is
 * remembered in the touch handlers and passed to the item in checkToPerformAction.
 */
public class CustomizableListYio extends InterfaceElement<CustomizableListYio> {

    public ArrayList<AbstractCustomListItem> items;
    ScrollEngineYio scrollEngineYio;
    LongTapDetector longTapDetector;
    public boolean horizontalMode;
    public boolean embeddedMode;
    public float cornerRadius;
    /**
     * Copy of the slider's start, refreshed each frame; items read it in updateViewPosition.
     */
    float hook;
    /**
     * Size at the last layout; -1 forces the first check to lay out.
     */
    float layoutWidth, layoutHeight;
    boolean touchedCurrently;
    /**
     * Set when a long tap fires during the current touch, so the release does not also count as a
     * click.
     */
    boolean longTapped;
    AbstractCustomListItem tdItem; // "touch down item"
    AbstractCustomListItem clickedItem;
    AbstractCustomListItem longTappedItem;
    /**
     * Copy of the touch at the click, so CampaignCustomItem can find the touched cell later, after
     * currentTouch has moved on.
     */
    PointYio clickPoint;


    public CustomizableListYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        horizontalMode = false;
        embeddedMode = false;
        cornerRadius = GraphicsYio.defCornerRadius;
        hook = 0;
        layoutWidth = -1;
        layoutHeight = -1;
        clickPoint = new PointYio();
        initLongTapDetector();
    }


    private void initLongTapDetector() {
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                applyLongTap();
            }
        };
    }


    private void applyLongTap() {
        // Ignored when the touch has already ended or began on empty space.
        if (!touchedCurrently) return;
        if (tdItem == null) return;
        longTapped = true;
        tdItem.selectionEngineYio.applySelection();
        longTappedItem = tdItem;
    }


    public void addItem(AbstractCustomListItem item) {
        // The back reference comes first, since updateSizes reaches getDefaultWidth and
        // getDefaultHeight, which read the list.
        item.customizableListYio = this;
        items.add(item);
        updateItemPositions();
    }


    public void clearItems() {
        items.clear();
        // Pending targets are dropped so a removed item is not clicked or long tapped afterwards.
        tdItem = null;
        clickedItem = null;
        longTappedItem = null;
        updateItemPositions();
    }


    public AbstractCustomListItem getItem(String key) {
        for (AbstractCustomListItem item : items) {
            // Items without a key are skipped, and the first match wins when keys repeat.
            if (item.key == null) continue;
            if (item.key.equals(key)) return item;
        }
        return null;
    }


    public CustomizableListYio enableEmbeddedMode() {
        embeddedMode = true;
        return this;
    }


    public CustomizableListYio setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    public CustomizableListYio setHorizontalMode(boolean horizontalMode) {
        this.horizontalMode = horizontalMode;
        // Sizes and stacking depend on the direction, as in getDefaultHeight, so the layout is
        // redone at once.
        updateItemPositions();
        return this;
    }


    /**
     * Items follow each other without gaps in the list direction. The scroll limits cover the
     * content, or the visible part when the content is shorter.
     */
    void updateItemPositions() {
        float delta = 0;
        for (AbstractCustomListItem item : items) {
            item.updateSizes();
            if (horizontalMode) {
                item.position.x = delta;
                item.position.y = 0;
                delta += item.position.width;
            } else {
                item.position.x = 0;
                item.position.y = delta;
                delta += item.position.height;
            }
            item.onPositionChanged();
        }
        // Example: heights 40, 60 and 50 give y 0, 40 and 100 and a content length of 150. A
        // 120-high list gets limits 0..150; a 200-high one gets 0..200, its own visible length.
        scrollEngineYio.setLimits(0, Math.max(delta, getVisibleLength()));
    }


    private float getVisibleLength() {
        if (horizontalMode) return position.width;
        return position.height;
    }


    private void updateSlider() {
        float visibleLength = getVisibleLength();
        scrollEngineYio.setSlider(0, visibleLength);
        // The slider spans the visible length, and the soft limit offset is a tenth of it, e.g. 50
        // for a 500-high list.
        scrollEngineYio.setSoftLimitOffset(0.1 * visibleLength);
    }


    /**
     * The layout is redone whenever the list has been resized, e.g. when its parent is laid out
     * after the items were added.
     */
    private void checkToUpdateLayout() {
        if (position.width == layoutWidth && position.height == layoutHeight) return;
        updateLayout();
    }


    private void updateLayout() {
        layoutWidth = position.width;
        layoutHeight = position.height;
        updateSlider();
        updateItemPositions();
    }


    private void moveItems() {
        for (AbstractCustomListItem item : items) {
            item.moveItem();
        }
    }


    AbstractCustomListItem getItemTouchedBy(PointYio touchPoint) {
        for (AbstractCustomListItem item : items) {
            // Only visible items are hit-tested, and the first match in list order wins.
            if (!item.isCurrentlyVisible()) continue;
            if (item.isTouchedBy(touchPoint)) return item;
        }
        return null;
    }


    private void onClick() {
        // The hit test is redone at the release point, so the clicked item can differ from tdItem.
        AbstractCustomListItem item = getItemTouchedBy(currentTouch);
        if (item == null) return;
        clickPoint.setBy(currentTouch);
        item.selectionEngineYio.applySelection();
        SoundManager.playSound(SoundType.button);
        clickedItem = item;
    }


    @Override
    public boolean checkToPerformAction() {
        // The item is taken out first, because its reaction may rebuild the list.
        if (clickedItem != null) {
            AbstractCustomListItem item = clickedItem;
            clickedItem = null;
            item.onClicked();
            return true;
        }
        // Only one action per call, so a long tap waiting behind a click is delivered on the next
        // call.
        if (longTappedItem != null) {
            AbstractCustomListItem item = longTappedItem;
            longTappedItem = null;
            item.onLongTapped();
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomizableListYio;
    }


    @Override
    protected CustomizableListYio getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        longTapped = false;
        tdItem = null;
        clickedItem = null;
        longTappedItem = null;
        updateLayout();
        // Each appearance starts from a fresh layout and a reset scroll, and hook is read at once
        // so items are placed before the first frame.
        scrollEngineYio.resetToBottom();
        hook = (float) scrollEngineYio.getSlider().a;
        moveItems();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        // Order matters: layout first, then the scroll step, then hook, so items move with this
        // frame's scroll.
        checkToUpdateLayout();
        scrollEngineYio.move();
        hook = (float) scrollEngineYio.getSlider().a;
        longTapDetector.move();
        moveItems();
    }


    /**
     * Scrolling down the wheel moves the content the same way as dragging it up.
     */
    @Override
    public boolean onMouseWheelScrolled(int amount) {
        if (!isTouchedBy(menuControllerYio.hoverPosition)) return false;
        // Speed is proportional to the wheel amount, half a percent of the UI height per unit.
        scrollEngineYio.setSpeed(amount * 0.005f * Yio.uiFrame.height);
        return true;
    }


    @Override
    public boolean touchDown() {
        // A touch outside the list changes nothing but touchedCurrently.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        longTapped = false;
        scrollEngineYio.onTouchDown();
        // Null when the touch lands where no visible item is; a long tap then does nothing.
        tdItem = getItemTouchedBy(currentTouch);
        longTapDetector.onTouchDown(currentTouch);
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The content follows the finger: up in a vertical list, left in a horizontal one.
        if (horizontalMode) {
            scrollEngineYio.setSpeed(-(currentTouch.x - lastTouch.x));
        } else {
            scrollEngineYio.setSpeed(currentTouch.y - lastTouch.y);
        }
        longTapDetector.onTouchDrag(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrollEngineYio.onTouchUp();
        longTapDetector.onTouchUp(currentTouch);
        // A long tap already went to its item, so the release is not a click.
        if (!longTapped && isClicked()) {
            onClick();
        }
        // Cleared on every release, so a later long tap cannot target an item from an earlier
        // touch.
        tdItem = null;
        return true;
    }
}
