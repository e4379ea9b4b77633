/*
 * Draws a campaign row: a faint dark strip if the row belongs to a darkened section, then each
 * level cell. A cell shows its state icon, its title unless the level is unknown, and its own
 * selection shade. renderItem keeps the item in a field while drawing.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CciInnerItem;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderCampaignCustomItem extends AbstractRenderCustomListItem {

    private CampaignCustomItem ccItem;


    private void renderInnerItem(CciInnerItem innerItem) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The same state icons as the one-level rows.
        GraphicsYio.drawByCircle(batch, MenuRenders.renderFreeCcItem.mapTextures.get(innerItem.type), innerItem.iconPosition);

        // Unknown levels show only their icon.
        if (innerItem.type != CciType.unknown) {
            renderTextOptimized(innerItem.title, alpha);
        }

        if (innerItem.selectionEngineYio.isSelected()) {
            // The shade covers only that cell's selectionPosition, not the whole row.
            GraphicsYio.setBatchAlpha(batch, innerItem.selectionEngineYio.getAlpha() * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, innerItem.selectionPosition);
        }
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ccItem = (CampaignCustomItem) item;

        if (ccItem.darken) {
            // Darkened rows get a strip at 4% of alpha; since SceneCampaign darkens every other
            // section, neighbouring sections differ slightly in tone.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.04f);
            GraphicsYio.drawByRectangle(batch, blackPixel, ccItem.viewPosition);
        }

        // Only the touched cell is highlighted, so the row's own selection is not drawn.
        for (CciInnerItem innerItem : ccItem.innerItems) {
            renderInnerItem(innerItem);
        }

        // Reset here because a selected cell leaves its selection alpha set.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
