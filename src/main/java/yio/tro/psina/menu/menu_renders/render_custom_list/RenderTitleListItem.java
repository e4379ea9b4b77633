/*
 * Draws a title entry: an optional accent image over the item's incBounds, followed by the title
 * text. Accent textures load per ColorYio value from "menu/accent/".
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTitleListItem extends AbstractRenderCustomListItem{

    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    private TitleListItem titleListItem;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        titleListItem = (TitleListItem) item;

        // Items without an accent color skip the image and draw only their text.
        if (titleListItem.accentColor != null) {
            // Multiplies the list's secondary alpha by the renderer alpha: for example, 0.5 and
            // 0.8 give 0.4.
            GraphicsYio.setBatchAlpha(batch, item.customizableListYio.getSecondaryAlpha() * alpha);
            GraphicsYio.drawByRectangle(batch, mapAccentColors.get(titleListItem.accentColor), titleListItem.incBounds);
            // Resets the batch alpha before the text so the accent alpha does not carry over.
            GraphicsYio.setBatchAlpha(batch, 1);
        }

        // The text fades by both the item's own alpha and the renderer alpha.
        renderTextOptimized(titleListItem.title, titleListItem.alpha * alpha);
    }
}
