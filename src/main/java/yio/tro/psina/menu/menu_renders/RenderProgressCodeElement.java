/*
 * Draws a progress code as a row of icons. loadTextures fills a map from every PceType to its
 * image, and render looks up each icon's type in that map and draws the image inside the icon's
 * view circle, all at the element's alpha.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.progress_import.PceIcon;
import yio.tro.psina.menu.elements.progress_import.PceType;
import yio.tro.psina.menu.elements.progress_import.ProgressCodeElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Draws the code as a row of icons, one image per PceType.
 */
public class RenderProgressCodeElement extends RenderInterfaceElement {

    HashMap<PceType, TextureRegion> mapIcons;


    @Override
    public void loadTextures() {
        mapIcons = new HashMap<>();
        for (PceType pceType : PceType.values()) {
            // The file name is the constant's string form, so each PceType needs a matching image
            // under menu/progress_transfer.
            mapIcons.put(pceType, GraphicsYio.loadTextureRegion("menu/progress_transfer/" + pceType + ".png", true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        ProgressCodeElement pcElement = (ProgressCodeElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        for (PceIcon icon : pcElement.icons) {
            // The map holds every PceType, so once loadTextures has run the lookup finds a texture
            // for any icon.
            GraphicsYio.drawByCircle(batch, mapIcons.get(icon.type), icon.viewPosition);
        }

        // Alpha goes back to 1 so the next render starts from full opacity.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
