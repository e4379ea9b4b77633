/*
 * Base of every entry in CustomizableListYio. The list sets customizableListYio in addItem, asks
 * updateSizes for the item's width and height, and stacks the items by writing position. Every
 * frame the list calls moveItem, which turns position and the list's hook into the on-screen
 * viewPosition used for touches, visibility and rendering. Subclasses supply sizes, reactions to
 * clicks and long taps, per-frame layout in move, and the render.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * One entry of a CustomizableListYio. position is relative to the start of the list content
 * (x from the left edge, y from the top edge), viewPosition is where the item is on screen.
 */
public abstract class AbstractCustomListItem {

    /**
     * Null until the item is added to a list; the default sizes, the game controller and the view
     * calculations all read it.
     */
    public CustomizableListYio customizableListYio;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public SelectionEngineYio selectionEngineYio;
    public String key;


    public AbstractCustomListItem() {
        customizableListYio = null;
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        key = null;
        // Runs before the subclass constructor body, so setters called right after new find
        // their fields ready. Sizes are read only later, when the item is added to a list.
        initialize();
    }


    protected abstract double getHeight();


    protected abstract double getWidth();


    protected abstract void initialize();


    protected abstract void onPositionChanged();


    protected abstract void onClicked();


    protected abstract void onLongTapped();


    protected abstract void move();


    public abstract AbstractRenderCustomListItem getRender();


    protected double getDefaultWidth() {
        return customizableListYio.getPosition().width;
    }


    /**
     * A horizontal list gives its items its own height, a vertical one gives a standard row.
     */
    protected double getDefaultHeight() {
        if (customizableListYio.horizontalMode) return customizableListYio.getPosition().height;
        return 0.07 * Yio.uiFrame.height;
    }


    public GameController getGameController() {
        return customizableListYio.getGameController();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        // Uses the on-screen rectangle, so it matches the current scroll only after moveItem has
        // run.
        return viewPosition.isPointInside(touchPoint);
    }


    /**
     * True while any part of the item is inside the list's view.
     */
    public boolean isCurrentlyVisible() {
        RectangleYio listView = customizableListYio.getViewPosition();
        if (customizableListYio.horizontalMode) {
            // Strict comparisons: an item whose edge just touches the view still counts as
            // visible.
            if (viewPosition.x > listView.x + listView.width) return false;
            if (viewPosition.x + viewPosition.width < listView.x) return false;
            return true;
        }
        if (viewPosition.y > listView.y + listView.height) return false;
        if (viewPosition.y + viewPosition.height < listView.y) return false;
        return true;
    }


    public void setKey(String key) {
        this.key = key;
    }


    void updateSizes() {
        position.width = (float) getWidth();
        position.height = (float) getHeight();
    }


    void updateViewPosition() {
        RectangleYio listView = customizableListYio.getViewPosition();
        viewPosition.width = position.width;
        viewPosition.height = position.height;
        if (customizableListYio.horizontalMode) {
            // Items run left to right and the hook scrolls them to the left.
            viewPosition.x = listView.x + position.x - customizableListYio.hook;
            viewPosition.y = listView.y + listView.height / 2 - position.height / 2;
            return;
        }
        // Items run top to bottom and the hook scrolls them up.
        viewPosition.x = listView.x + listView.width / 2 - position.width / 2;
        // Example: a list view at y 100 with height 500 and an item at position.y 50 with height
        // 40 and hook 0 give 100 + 500 - 50 - 40 = 510; a hook of 30 lifts it to 540.
        viewPosition.y = listView.y + listView.height - position.y - position.height + customizableListYio.hook;
    }


    /**
     * The view is updated for every item, but only visible items run their own move.
     */
    void moveItem() {
        updateViewPosition();
        // The selection engine is advanced for hidden items too, not only for visible ones.
        selectionEngineYio.move();
        if (!isCurrentlyVisible()) return;
        move();
    }
}
