/*
 * Cuts the convex image into nine parts once, in loadTextures, and stretches them over any
 * rectangle with the requested corner radius. Other renders call renderConvex directly, so it
 * draws at whatever batch alpha they have set. Only render sets the element alpha itself and then
 * resets it to 1.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * A light-and-shade overlay that makes a flat shape look convex. Drawn at the current batch
 * alpha, over the shape.
 */
public class RenderConvex extends RenderInterfaceElement {

    private TextureRegion[] parts;


    @Override
    public void loadTextures() {
        parts = splitRoundTexture(GraphicsYio.loadTextureRegion("menu/round_shape/convex.png", true));
    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        renderConvex(element.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    public void renderConvex(RectangleYio position) {
        // Uses GraphicsYio.defCornerRadius as the corner radius.
        renderConvex(position, GraphicsYio.defCornerRadius);
    }


    public void renderConvex(RectangleYio position, float radius) {
        drawRoundParts(batch, parts, position, radius);
    }
}
