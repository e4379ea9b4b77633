/*
 * Draws a toast: an optional white rounded plate scaled by the background opacity, then each text
 * line scaled by the text opacity, so the two can fade separately from the element alpha.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.ToastElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderToastElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ToastElement toastElement = (ToastElement) element;

        if (toastElement.backgroundEnabled) {
            // An element alpha of 1 with a background opacity of 0.5 gives a half-transparent
            // plate.
            GraphicsYio.setBatchAlpha(batch, alpha * toastElement.backgroundOpacity);
            MenuRenders.renderRoundShape.renderRoundShape(toastElement.getViewPosition(), BackgroundYio.white);
        }
        for (RenderableTextYio textLine : toastElement.textLines) {
            // The lines are drawn after the plate so they sit on top of it.
            GraphicsYio.renderTextOptimized(batch, blackPixel, textLine, alpha * toastElement.textOpacity);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
