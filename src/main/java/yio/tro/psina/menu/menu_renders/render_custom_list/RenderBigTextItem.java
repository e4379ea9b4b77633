/*
 * Draws the text lines of a big text item one at a time, skipping any line whose centre fails the
 * check against the screen rectangle with a margin.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.BigTextItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderBigTextItem extends AbstractRenderCustomListItem {

    private BigTextItem btItem;
    private float offset;
    PointYio tempPoint = new PointYio();


    public RenderBigTextItem() {
        // The margin is 10% of the screen height and is fixed when the renderer is built.
        offset = GraphicsYio.height * 0.1f;
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        btItem = (BigTextItem) item;

        for (RenderableTextYio visualText : btItem.visualTextContainer.viewList) {
            // Adding half the width and subtracting half the height gives the line's centre, which
            // is the point tested for visibility.
            float x = visualText.position.x + visualText.width / 2;
            float y = visualText.position.y - visualText.height / 2;
            tempPoint.set(x, y);
            if (!GraphicsYio.screenPosition.isPointInside(tempPoint, offset)) {
                continue;
            }
            // Each visible line has its font alpha set to the element's alpha just before drawing.
            GraphicsYio.setFontAlpha(visualText.font, alpha);
            GraphicsYio.renderText(batch, visualText);
        }

    }
}
