package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.ScrollableAreaYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * The area itself is invisible. When its content is taller than the area, a thin bar at the right
 * edge shows which part is in view.
 */
public class RenderScrollableAreaYio extends RenderInterfaceElement {

    private RectangleYio barPosition;


    public RenderScrollableAreaYio() {
        barPosition = new RectangleYio();
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ScrollableAreaYio area = (ScrollableAreaYio) element;
        RectangleYio viewPosition = area.getViewPosition();
        if (area.contentHeight <= viewPosition.height) return;

        float ratio = viewPosition.height / area.contentHeight;
        barPosition.width = 0.01f * Yio.uiFrame.width;
        barPosition.height = ratio * viewPosition.height;
        barPosition.x = viewPosition.x + viewPosition.width - 2 * barPosition.width;
        barPosition.y = viewPosition.y + viewPosition.height - barPosition.height - area.hook * ratio;
        GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, barPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
