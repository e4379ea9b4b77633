/*
 * Draws the statistics button as a gray rounded rectangle with a stats icon. While the button is
 * selected, a black rounded rectangle of the same shape is laid over it, faded by the selection
 * alpha. Element alpha is set once before the background and icon, and batch alpha returns to 1
 * afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderStatisticsButtonElement extends RenderInterfaceElement{

    private TextureRegion iconTexture;
    private StatisticsButtonElement sbElement;


    private void renderBackground() {
        MenuRenders.renderRoundShape.renderRoundShape(sbElement.getViewPosition(), BackgroundYio.gray, sbElement.cornerRadius);
    }


    private void renderIcon() {
        GraphicsYio.drawByCircle(batch, iconTexture, sbElement.iconPosition);
    }


    private void renderSelection() {
        // Returns early when not selected, so the overlay is drawn only during selection.
        if (!sbElement.selectionEngineYio.isSelected()) return;
        // Overlay opacity is element alpha times selection fade, e.g. 1 * 0.3 = 0.3.
        GraphicsYio.setBatchAlpha(batch, alpha * sbElement.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(sbElement.getViewPosition(), BackgroundYio.black, sbElement.cornerRadius);
    }


    @Override
    public void loadTextures() {
        iconTexture = GraphicsYio.loadTextureRegion("menu/icons/stats.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        sbElement = (StatisticsButtonElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);
        renderBackground();
        renderIcon();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
