/*
 * Covers lvElement.bounds with white at the element alpha, then draws the title over it.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LoadingViewElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * A white cover over the element's bounds with the "loading" title, which shows only in the
 * second half of the appear animation.
 */
public class RenderLoadingViewElement extends RenderInterfaceElement {

    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        LoadingViewElement lvElement = (LoadingViewElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, whitePixel, lvElement.bounds);
        // The title alpha comes from the element's getTitleAlpha alone. Unlike other texts, it is
        // not multiplied by the element alpha.
        GraphicsYio.renderTextOptimized(batch, blackPixel, lvElement.title, lvElement.getTitleAlpha());

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
