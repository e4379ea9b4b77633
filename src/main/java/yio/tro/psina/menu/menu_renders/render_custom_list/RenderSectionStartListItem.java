/*
 * Draws a section header entry in a list. First comes a dark or light background chosen by the
 * item's darken flag, then an accent image over the item's incBounds, picked by its accent color,
 * then the title. loadTextures fills one accent texture per ColorYio value plus both backgrounds
 * from "menu/campaign/", so it must run before renderItem.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSectionStartListItem extends AbstractRenderCustomListItem{

    TextureRegion darkBackgroundTexture, lightBackgroundTexture;
    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    private SectionStartListItem slItem;


    /**
     * Entries with darken set get the dark background, and all others get the light one.
     */
    private TextureRegion getBackgroundTexture(SectionStartListItem sectionStartListItem) {
        if (sectionStartListItem.darken) return darkBackgroundTexture;
        return lightBackgroundTexture;
    }


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/campaign/" + colorYio + ".png", false));
        }

        darkBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/dark.png", false);
        lightBackgroundTexture = GraphicsYio.loadTextureRegion("menu/campaign/light.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        slItem = (SectionStartListItem) item;

        // The background uses 60% of the renderer alpha: an alpha of 1 gives 0.6.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.6);
        GraphicsYio.drawByRectangle(batch, getBackgroundTexture(slItem), slItem.viewPosition);

        // The accent image takes the list's secondary alpha directly, without the renderer alpha.
        GraphicsYio.setBatchAlpha(batch, item.customizableListYio.getSecondaryAlpha());
        GraphicsYio.drawByRectangle(batch, mapAccentColors.get(slItem.accentColor), slItem.incBounds);

        // Passes the list's own alpha and the item's current transition factor value to the
        // inherited text helper.
        renderTextOptimized(slItem.title, slItem.customizableListYio.getAlpha(), slItem.transitionFactor.getValue());

        // Resets the shared batch alpha for later draws.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
