/*
 * Draws a "want more" card. A dark background covers the item's viewPosition, a white rounded
 * shape with a border covers its incBounds, and then the title and an optional selection overlay
 * follow. renderItem sets the item field and replaces the inherited alpha with the list's alpha
 * before calling the helpers, and every helper reads those two fields.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.WantMoreItem;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderWantMoreItem extends AbstractRenderCustomListItem{

    TextureRegion darkBackgroundTexture, lightBackgroundTexture;
    private WantMoreItem wmItem;

    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
        GraphicsYio.drawByRectangle(batch, darkBackgroundTexture, wmItem.viewPosition);
    }


    private void renderBounds() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The corner radius scales with the UI frame width: a width of 1000 gives a radius of 25.
        float radius = Yio.uiFrame.width * 0.025f;
        // The shape and the border share 66% of the renderer alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.66);
        MenuRenders.renderRoundShape.renderRoundShape(wmItem.incBounds, BackgroundYio.full_white, radius);
        MenuRenders.renderRoundBorder.renderRoundBorder(wmItem.incBounds, radius);
    }


    private void renderSelection() {
        // Nothing is drawn unless the selection engine reports the item as selected.
        if (!wmItem.selectionEngineYio.isSelected()) return;

        // The overlay fades with the selection engine's own alpha times the renderer alpha.
        GraphicsYio.setBatchAlpha(batch, wmItem.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, wmItem.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        GraphicsYio.renderTextOptimized(batch, blackPixel, wmItem.title, alpha);
    }


    @Override
    public void loadTextures() {
        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        wmItem = (WantMoreItem) item;
        // Overwrites the inherited alpha field, so the value stays on this renderer after the
        // call.
        alpha = wmItem.customizableListYio.getAlpha();

        renderBackground();
        renderBounds();
        renderTitle();
        // The selection is drawn last so it covers the title and the card.
        renderSelection();

        // Resets the shared batch alpha for whatever draws next.
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
