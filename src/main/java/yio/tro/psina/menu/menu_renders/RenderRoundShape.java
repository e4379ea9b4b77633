/*
 * Draws rounded rectangles filled with a background texture. loadTextures splits one texture per
 * BackgroundYio into round parts and keeps them in a map. Every renderRoundShape overload ends in
 * the SpriteBatch form, which looks up the parts and draws them into the rectangle. Other renders
 * call these overloads through MenuRenders after setting the batch alpha themselves.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Draws rounded rectangles filled with one of the backgrounds, at the current batch alpha.
 */
public class RenderRoundShape extends RenderInterfaceElement {

    /**
     * Split parts per background, filled for every BackgroundYio by loadTextures; a lookup before
     * that finds nothing.
     */
    private HashMap<BackgroundYio, TextureRegion[]> mapParts;


    @Override
    public void loadTextures() {
        mapParts = new HashMap<>();
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            TextureRegion textureRegion = GraphicsYio.loadTextureRegion("menu/round_shape/" + backgroundYio + ".png", true);
            mapParts.put(backgroundYio, splitRoundTexture(textureRegion));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // When it renders as an element of its own, the shape is always white with the default
        // radius.
        renderRoundShape(element.getViewPosition(), BackgroundYio.white);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    public void renderRoundShape(RectangleYio position, BackgroundYio backgroundYio) {
        // Uses the default corner radius; the top cover passes 0 through the next overload
        // instead.
        renderRoundShape(position, backgroundYio, GraphicsYio.defCornerRadius);
    }


    public void renderRoundShape(RectangleYio position, BackgroundYio backgroundYio, float radius) {
        // Draws with this render's own batch.
        renderRoundShape(batch, position, backgroundYio, radius, false);
    }


    public void renderRoundShape(SpriteBatch spriteBatch, RectangleYio position, BackgroundYio backgroundYio, float radius, boolean border) {
        drawRoundParts(spriteBatch, mapParts.get(backgroundYio), position, radius);
    }
}
