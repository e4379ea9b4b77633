/*
 * Draws a list entry with an optional faint dark overlay, a round icon chosen by the item's
 * CciType, its title text and the default selection. loadTextures fills the icon map with one
 * texture per CciType from "menu/campaign/free/", and renderItem relies on that map.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.elements.customizable_list.FreeCcItem;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderFreeCcItem extends AbstractRenderCustomListItem{

    private FreeCcItem fccItem;
    HashMap<CciType, TextureRegion> mapTextures;


    @Override
    public void loadTextures() {
        mapTextures = new HashMap<>();
        for (CciType cciType : CciType.values()) {
            String path = "menu/campaign/free/" + cciType + ".png";
            mapTextures.put(cciType, GraphicsYio.loadTextureRegion(path, true));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        fccItem = (FreeCcItem) item;

        if (fccItem.darken) {
            // The dark overlay is only 4% of the renderer alpha, so it only tints the entry
            // slightly.
            GraphicsYio.setBatchAlpha(batch, alpha * 0.04f);
            GraphicsYio.drawByRectangle(batch, blackPixel, fccItem.viewPosition);
        }

        // Restores the full renderer alpha after the overlay lowered it, before drawing the icon.
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, mapTextures.get(fccItem.cciType), fccItem.iconPosition);

        GraphicsYio.renderTextOptimized(batch, blackPixel, fccItem.title, alpha);

        // Drawn last so the selection sits on top of the icon and text.
        renderDefaultSelection(item);
    }
}
