/*
 * Draws rounded-rectangle outlines from a border texture that is split into round parts once at
 * load time. Callers give the radius of the inner edge, and renderRoundBorder converts it to the
 * outer radius before the parts are drawn.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Draws the outline of a rounded rectangle at the current batch alpha. The radius is the one of
 * the inner edge; the line lies inside the rectangle.
 */
public class RenderRoundBorder extends RenderInterfaceElement {

    private TextureRegion[] parts;


    @Override
    public void loadTextures() {
        parts = splitRoundTexture(GraphicsYio.loadTextureRegion("menu/round_shape/border.png", true));
    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // The inner radius is the default corner radius minus the line width. renderRoundBorder
        // adds the width back, so the outline's outer corners match a default round shape on the
        // same rectangle.
        renderRoundBorder(element.getViewPosition(), GraphicsYio.defCornerRadius - GraphicsYio.borderThickness);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    public void renderRoundBorder(RectangleYio position, float radius) {
        renderRoundBorder(batch, position, radius);
    }


    public void renderRoundBorder(SpriteBatch spriteBatch, RectangleYio position, float radius) {
        // Adds the line width: with inner radius r and thickness t, the parts are drawn with
        // radius r + t.
        drawRoundParts(spriteBatch, parts, position, radius + GraphicsYio.borderThickness);
    }
}
