/*
 * Draws a CheckButtonYio in the order title, box outline, tick, selection, each faded by the
 * element alpha. The check factor sets both the tick's size and its alpha, each capped at 1, so
 * the tick grows and appears together. tempRectangle is reused for the tick on every call instead
 * of a new rectangle.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Draws a check button: the name, the box outline and the tick, which grows with the check factor.
 */
public class RenderCheckButtonYio extends RenderInterfaceElement {

    private CheckButtonYio checkButtonYio;
    private TextureRegion tickTexture;
    private RectangleYio tempRectangle;


    public RenderCheckButtonYio() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void loadTextures() {
        tickTexture = GraphicsYio.loadTextureRegion("menu/check_button/tick.png", true);
    }


    private void renderBox() {
        GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
        // The outline is drawn at 0.6 of the element alpha, with a corner radius of 15% of the box
        // width, so a 40-wide box gets radius 6.
        MenuRenders.renderRoundBorder.renderRoundBorder(checkButtonYio.boxPosition, 0.15f * checkButtonYio.boxPosition.width);
    }


    private void renderTick() {
        float value = checkButtonYio.checkFactor.getValue();
        // A factor of zero or below draws no tick.
        if (value <= 0) return;
        RectangleYio box = checkButtonYio.boxPosition;
        // The tick is a bit larger than the box and grows from its centre.
        float size = 1.3f * box.width * Math.min(1, value);
        // A 40-wide box with factor 0.5 gives a tick 26 wide, placed so its centre matches the box
        // centre. At factor 1 or above it stays 52 wide.
        tempRectangle.width = size;
        tempRectangle.height = size;
        tempRectangle.x = box.x + box.width / 2 - size / 2;
        tempRectangle.y = box.y + box.height / 2 - size / 2;
        GraphicsYio.setBatchAlpha(batch, alpha * Math.min(1, value));
        GraphicsYio.drawByRectangle(batch, tickTexture, tempRectangle);
    }


    private void renderSelection() {
        if (!checkButtonYio.selectionEngineYio.isSelected()) return;
        // The whole view rectangle is covered with black at 0.2 of element alpha times selection
        // alpha.
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha * checkButtonYio.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, checkButtonYio.getViewPosition());
    }


    @Override
    public void render(InterfaceElement element) {
        checkButtonYio = (CheckButtonYio) element;

        GraphicsYio.renderTextOptimized(batch, blackPixel, checkButtonYio.title, alpha);
        renderBox();
        renderTick();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
