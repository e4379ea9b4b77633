/*
 * Draws each credits item that is currently visible as two black texts, role then name, at the
 * element alpha. Items that are not visible are skipped. No textures are needed, so loadTextures
 * is empty.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.credits.CredItem;
import yio.tro.psina.menu.elements.credits.CreditsViewElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderCreditsViewElement extends RenderInterfaceElement {

    private CreditsViewElement cvElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        cvElement = (CreditsViewElement) element;

        for (CredItem credItem : cvElement.items) {
            if (!credItem.isCurrentlyVisible()) continue;
            GraphicsYio.renderTextOptimized(batch, blackPixel, credItem.role, alpha);
            GraphicsYio.renderTextOptimized(batch, blackPixel, credItem.name, alpha);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
