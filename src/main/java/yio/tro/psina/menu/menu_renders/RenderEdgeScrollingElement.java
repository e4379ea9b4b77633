/*
 * Renders the edge-scrolling element, though loadTextures and render do nothing; renderAreas
 * outlines each rectangle in the element's areas list with the shared batch and black pixel.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderEdgeScrollingElement extends RenderInterfaceElement{

    private EdgeScrollingElement esElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }


    private void renderAreas(EdgeScrollingElement esElement) {
        // Keeps the element in a field before the loop reads its areas.
        this.esElement = esElement;

        for (RectangleYio area : this.esElement.areas) {
            GraphicsYio.renderBorder(batch, blackPixel, area);
        }

    }

}
