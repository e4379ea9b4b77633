/*
 * At element alpha 1 the cover is 50% black, and at alpha 0.4 it is 20%. Batch alpha is reset to 1
 * afterwards so later elements are not dimmed.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Dims everything below it: black at half of the element alpha.
 */
public class RenderDarkenElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, element.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
