/*
 * Draws the view touch mode banner: a black plate over incBounds and the mode title in white, both
 * faded by the element's alpha times its text factor.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * The touch mode name in white on a half-transparent black plate, faded by the text factor.
 */
public class RenderViewTouchModeElement extends RenderInterfaceElement {

    private ViewTouchModeElement vtmElement;
    /**
     * Loaded here only for the white title text.
     */
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        vtmElement = (ViewTouchModeElement) element;
        // Nothing is drawn while the banner is fully faded out.
        if (vtmElement.textFactor.getValue() == 0) return;
        // Uses the element's getAlpha rather than the render's alpha field. An alpha of 1 and a
        // text factor of 0.4 give text at 0.4 and the plate at 0.2.
        float localAlpha = vtmElement.getAlpha() * vtmElement.textFactor.getValue();

        // The plate is half as opaque as the text.
        GraphicsYio.setBatchAlpha(batch, 0.5f * localAlpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, vtmElement.incBounds);
        renderWhiteText(vtmElement.title, whitePixel, localAlpha);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
