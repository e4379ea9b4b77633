/*
 * A list cell with no behaviour of its own: it keeps the default height, takes two thirds of the
 * default width, ignores clicks, long taps and movement, and leaves drawing to
 * renderHorSampleItem.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class HorSampleItem extends AbstractCustomListItem {


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected double getHeight() {
        return getDefaultHeight();
    }


    @Override
    protected void move() {

    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderHorSampleItem;
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected double getWidth() {
        return 0.66 * getDefaultWidth();
    }

}
