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
        float elementAlpha = cvElement.getAlpha();

        for (CredItem credItem : cvElement.items) {
            if (!credItem.isCurrentlyVisible()) continue;
            GraphicsYio.renderTextOptimized(batch, blackPixel, credItem.role, elementAlpha);
            GraphicsYio.renderTextOptimized(batch, blackPixel, credItem.name, elementAlpha);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
