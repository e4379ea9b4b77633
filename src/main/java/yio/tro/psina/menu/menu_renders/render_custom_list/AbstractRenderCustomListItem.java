/*
 * Base for renders of custom list items. Subclasses implement renderItem, and the helpers here
 * draw the default selection and text with this render's batch and the black pixel.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Render of one kind of list item. The list render sets alpha and calls renderItem for every
 * visible item.
 */
public abstract class AbstractRenderCustomListItem extends RenderInterfaceElement {


    public abstract void renderItem(AbstractCustomListItem item);


    @Override
    public void render(InterfaceElement element) {
        // Items are not interface elements: they are drawn through renderItem only.
    }


    /**
     * Shades the whole item rectangle at the selection fade times alpha and resets the batch alpha
     * itself; an unselected item draws nothing.
     */
    protected void renderDefaultSelection(AbstractCustomListItem item) {
        if (!item.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, item.selectionEngineYio.getAlpha() * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, item.viewPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    /**
     * The alpha parameter hides the render's alpha field, so callers pass the exact value they
     * want.
     */
    protected void renderTextOptimized(RenderableTextYio renderableText, float alpha) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableText, alpha);
    }


    /**
     * Multiplies the two values before drawing: alpha 0.8 and factor 0.5 give text at 0.4.
     */
    protected void renderTextOptimized(RenderableTextYio renderableText, float alpha, float factor) {
        renderTextOptimized(renderableText, alpha * factor);
    }
}
