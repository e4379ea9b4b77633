/*
 * Draws the debug timer: the incBounds rectangle in black at half the element alpha, then the
 * title in white over it.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * White timer text on a half-transparent black plate.
 */
public class RenderDebugTimerElement extends RenderInterfaceElement {

    private DebugTimerElement dtElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        dtElement = (DebugTimerElement) element;

        GraphicsYio.setBatchAlpha(batch, 0.5f * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, dtElement.incBounds);
        // The title goes through renderWhiteText with this render's own white pixel, at the full
        // element alpha.
        renderWhiteText(dtElement.title, whitePixel, alpha);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
