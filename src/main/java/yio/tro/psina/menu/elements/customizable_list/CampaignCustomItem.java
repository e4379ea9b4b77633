/*
 * One row of the campaign list, with a cell per level. setLevels creates the CciInnerItems and
 * reads their states, and move splits the row's screen rectangle into equal cells each frame.
 * onClicked, run later by the list, finds the cell under the list's stored click point and lets it
 * launch its level.
 */
package yio.tro.psina.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.PointYio;

/**
 * Campaign list row holding several consecutive levels. A click launches the level whose cell
 * was touched.
 */
public class CampaignCustomItem extends AbstractCustomListItem {

    /**
     * Cells per row; a row with more levels squeezes them into narrower cells.
     */
    public static final int ROW_LENGTH = 5;
    public ArrayList<CciInnerItem> innerItems;
    public boolean darken;


    @Override
    protected void initialize() {
        innerItems = new ArrayList<>();
        darken = false;
    }


    @Override
    protected double getHeight() {
        return 0.08 * Yio.uiFrame.height;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void onClicked() {
        // clickPoint is in screen coordinates, like the cell positions set in move, so the hit
        // test matches what was shown.
        CciInnerItem innerItem = findTouchedItem(customizableListYio.clickPoint);
        if (innerItem == null) return;
        innerItem.onClick();
    }


    @Override
    protected void onLongTapped() {

    }


    /**
     * Cells are equally wide, ROW_LENGTH per row, so a shorter last row keeps the same grid.
     */
    @Override
    protected void move() {
        // Example: three levels on a 500-wide row give 5 columns and a cellWidth of 100, filling
        // the left 300; seven levels would give seven cells of about 71.
        int columns = Math.max(ROW_LENGTH, innerItems.size());
        float cellWidth = viewPosition.width / columns;
        for (int i = 0; i < innerItems.size(); i++) {
            CciInnerItem innerItem = innerItems.get(i);
            innerItem.position.x = viewPosition.x + i * cellWidth;
            innerItem.position.y = viewPosition.y;
            innerItem.position.width = cellWidth;
            innerItem.position.height = viewPosition.height;
            innerItem.move();
        }
    }


    public CciInnerItem findTouchedItem(PointYio touchPoint) {
        for (CciInnerItem innerItem : innerItems) {
            if (innerItem.isTouchedBy(touchPoint)) return innerItem;
        }
        return null;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderCampaignCustomItem;
    }


    /**
     * Fills the row with the levels firstLevelIndex .. firstLevelIndex + quantity - 1.
     */
    public void setLevels(int firstLevelIndex, int quantity) {
        innerItems.clear();
        // Cells get their positions only on the next move, so a click before that cannot hit them.
        for (int i = 0; i < quantity; i++) {
            CciInnerItem innerItem = new CciInnerItem(this);
            innerItem.setLevelIndex(firstLevelIndex + i);
            innerItems.add(innerItem);
        }
    }


    /**
     * Reads the level states again, e.g. after a level was marked as completed.
     */
    public void updateTypes() {
        for (CciInnerItem innerItem : innerItems) {
            innerItem.updateType();
        }
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }
}
