/*
 * Draws a sample list item as a gray rounded plate shrunk inside the item's rectangle, with the
 * default selection on top. tempRectangle is reused so the item's own rectangle is never changed.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * A sample item: a gray rounded plate inset in the item's rectangle, plus the default selection.
 */
public class RenderHorSampleItem extends AbstractRenderCustomListItem {

    private RectangleYio tempRectangle;


    public RenderHorSampleItem() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        tempRectangle.setBy(item.viewPosition);
        // The inset is a tenth of the shorter side: a 200 by 80 item gives increase(-8).
        tempRectangle.increase(-0.1f * Math.min(tempRectangle.width, tempRectangle.height));
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.gray);
        renderDefaultSelection(item);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
