/*
 * Draws a CustomizableListYio: an optional shadowed background, then the visible items. The items
 * are clipped by a mask made from the list's rounded rectangle, drawn with the shape renderer.
 * Each item draws through its own render, which gets the list's alpha.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

/**
 * Draws the list background (unless the list is embedded in a panel), then every visible item
 * through its own render, clipped to the list shape.
 */
public class RenderCustomizableListYio extends RenderInterfaceElement {

    private CustomizableListYio list;


    private void renderBackground() {
        // In embedded mode the background is skipped, but the items are still clipped.
        if (list.embeddedMode) return;
        // The shadow fades faster than the body, as in the other panels.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(list.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(list.getViewPosition(), BackgroundYio.white, list.cornerRadius);
    }


    private void renderItems() {
        for (AbstractCustomListItem item : list.items) {
            if (!item.isCurrentlyVisible()) continue;
            AbstractRenderCustomListItem itemRender = item.getRender();
            // Item renders do not go through performRender, so the list's alpha is copied to each
            // one before it draws.
            itemRender.alpha = alpha;
            itemRender.renderItem(item);
        }
    }


    private void renderItemsWithMasking() {
        // The batch must be ended before the shape renderer draws the mask shape, and begun again
        // before the items draw. Masking is called around both steps in this fixed order, and
        // Masking.end receives the batch to close the masked drawing.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        // The mask uses the same rectangle and corner radius as the background, so parts of items
        // outside the rounded corners are cut off.
        drawRoundRectShape(list.getViewPosition(), list.cornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();
        renderItems();
        Masking.end(batch);
    }


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        list = (CustomizableListYio) element;

        renderBackground();
        renderItemsWithMasking();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
