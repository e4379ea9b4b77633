/*
 * Draws a scroll list row: an optional rounded background plate, its title and the default
 * selection, reading the item from a field that renderItem sets.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderScrollListItem extends AbstractRenderCustomListItem {

    private ScrollListItem slItem;


    private void renderBackground() {
        // A row with no background shows only its title and selection.
        if (slItem.background == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The corner radius is a quarter of the plate height, so a plate 80 high gets radius 20.
        MenuRenders.renderRoundShape.renderRoundShape(slItem.backgroundPosition, slItem.background, 0.25f * slItem.backgroundPosition.height);
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        slItem = (ScrollListItem) item;

        // The plate goes under the title, and the selection covers both.
        renderBackground();
        renderTextOptimized(slItem.title, alpha);
        renderDefaultSelection(slItem);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
