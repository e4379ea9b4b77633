/*
 * Draws the demolish control as a black rounded plate with its title in white and, when selected,
 * a white plate over both. Every fade uses duElement.getAlpha(), which equals alpha when the
 * render is called through performRender.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Same layout as the house renderer, with the background alpha chosen by the element.
 */
public class RenderDemolishUiElement extends RenderInterfaceElement {

    private DemolishUiElement duElement;
    private TextureRegion whitePixel;


    private void renderBackground() {
        // The element's backgroundAlpha scales the plate, so backgroundAlpha 0.5 and element alpha
        // 0.8 give 0.4.
        GraphicsYio.setBatchAlpha(batch, duElement.backgroundAlpha * duElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(duElement.incBounds, BackgroundYio.black, duElement.getCornerRadius());
    }


    private void renderSelection() {
        if (!duElement.selectionEngineYio.isSelected()) return;
        // The selection is drawn last so it lies over the text. Its alpha is 0.85 of the element
        // alpha times the selection factor.
        GraphicsYio.setBatchAlpha(batch, 0.85 * duElement.getAlpha() * duElement.selectionEngineYio.factorYio.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(duElement.incBounds, BackgroundYio.full_white, duElement.getCornerRadius());
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        duElement = (DemolishUiElement) element;
        renderBackground();
        renderWhiteText(duElement.title, whitePixel, duElement.getAlpha());
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
