/*
 * Draws the top cover of a scrolled screen: while coverAlpha is above zero, a shadow and then a
 * white plate over the element, and after that the title at the element alpha.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.TopCoverElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * The cover and its shadow show only as far as the content has been scrolled; the title is always
 * drawn.
 */
public class RenderTopCoverElement extends RenderInterfaceElement {


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        TopCoverElement topCoverElement = (TopCoverElement) element;

        if (topCoverElement.coverAlpha > 0) {
            // The shadow fades with the square of coverAlpha, so it trails the plate: at
            // coverAlpha 0.5 the shadow is at 0.25 and the plate at 0.5.
            GraphicsYio.setBatchAlpha(batch, alpha * topCoverElement.coverAlpha * topCoverElement.coverAlpha);
            MenuRenders.renderShadow.renderShadow(topCoverElement.getViewPosition());
            GraphicsYio.setBatchAlpha(batch, alpha * topCoverElement.coverAlpha);
            // The plate gets radius 0, while the shadow underneath keeps the default radius.
            MenuRenders.renderRoundShape.renderRoundShape(topCoverElement.getViewPosition(), BackgroundYio.white, 0);
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, topCoverElement.title, alpha);

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
