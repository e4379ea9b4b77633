/*
 * Draws a separator by stretching the black pixel over the element's view position at a fifth of
 * the element's alpha, then resets the batch alpha.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * A faint line over the element's view position.
 */
public class RenderSeparatorUiElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, element.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
