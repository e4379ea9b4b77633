/*
 * Draws a CircleButtonYio: its icon texture if it has one, then the optional convex overlay, then
 * the selection circle, all placed by renderPosition. Batch alpha is set to the element alpha
 * first and stays at that value for both the icon and the overlay. It is reset to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Draws a round button: the icon, the convex overlay if it has one, and the selection.
 */
public class RenderCircleButtonYio extends RenderInterfaceElement {

    private CircleButtonYio circleButtonYio;
    private TextureRegion selectionTexture;
    private RectangleYio tempRectangle;


    public RenderCircleButtonYio() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {
        // The selection texture comes from SceneYio.
        selectionTexture = SceneYio.getSelectionTexture();
    }


    private void renderConvex() {
        if (!circleButtonYio.convex) return;
        // The overlay draws into a rectangle, so the circle is first turned into one. Using the
        // circle's radius as the corner radius rounds the overlay into a full circle.
        tempRectangle.setBy(circleButtonYio.renderPosition);
        MenuRenders.renderConvex.renderConvex(tempRectangle, circleButtonYio.renderPosition.radius);
    }


    private void renderSelection() {
        if (!circleButtonYio.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * circleButtonYio.selectionEngineYio.getAlpha());
        // The selection is drawn over the same circle at element alpha times selection-engine
        // alpha.
        GraphicsYio.drawByCircle(batch, selectionTexture, circleButtonYio.renderPosition);
    }


    @Override
    public void render(InterfaceElement element) {
        circleButtonYio = (CircleButtonYio) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        if (circleButtonYio.texture != null) {
            GraphicsYio.drawByCircle(batch, circleButtonYio.texture, circleButtonYio.renderPosition);
        }
        renderConvex();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
