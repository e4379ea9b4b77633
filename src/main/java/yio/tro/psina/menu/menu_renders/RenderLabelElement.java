/*
 * Draws a label's title in black at the element alpha times the label's targetAlpha, so 0.5 times
 * 0.6 gives 0.3, then resets batch alpha to 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderLabelElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        LabelElement labelElement = (LabelElement) element;
        GraphicsYio.renderTextOptimized(batch, blackPixel, labelElement.title, alpha * labelElement.targetAlpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
