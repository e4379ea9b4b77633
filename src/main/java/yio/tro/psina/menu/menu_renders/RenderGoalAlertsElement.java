/*
 * Draws each goal alert item as a background texture picked by its success flag, then a faded
 * status line and the item name. Every layer is scaled by the renderer alpha and the item's appear
 * factor. Items are drawn in list order, each one fully before the next, and the batch alpha is
 * restored to 1 afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.goals.GaeItem;
import yio.tro.psina.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderGoalAlertsElement extends RenderInterfaceElement {

    private GoalAlertsElement gaElement;
    private TextureRegion successTexture;
    private TextureRegion failTexture;


    private void renderBackground(GaeItem item) {
        GraphicsYio.setBatchAlpha(batch, item.appearFactor.getValue() * alpha);
        GraphicsYio.drawByRectangle(batch, getItemBackgroundTexture(item), item.viewPosition);
    }


    private void renderName(GaeItem item) {
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.nameText, alpha * item.appearFactor.getValue());
    }


    private void renderStatus(GaeItem item) {
        // The status line is drawn at half the name's opacity; for example, alpha 1 and appear
        // factor 0.6 give 0.3 for the status and 0.6 for the name.
        GraphicsYio.renderTextOptimized(batch, blackPixel, item.statusText, 0.5f * alpha * item.appearFactor.getValue());
    }


    /**
     * Items with the success flag set get the success texture, and any other item gets the fail
     * texture.
     */
    TextureRegion getItemBackgroundTexture(GaeItem item) {
        if (item.success) {
            return successTexture;
        } else {
            return failTexture;
        }
    }


    @Override
    public void loadTextures() {
        failTexture = GraphicsYio.loadTextureRegion("menu/goals/fail.png", false);
        successTexture = GraphicsYio.loadTextureRegion("menu/goals/success.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        gaElement = (GoalAlertsElement) element;

        for (GaeItem item : gaElement.items) {
            renderBackground(item);
            // The status is drawn before the name, so the name is drawn over it wherever the two
            // overlap.
            renderStatus(item);
            renderName(item);
        }

        GraphicsYio.setBatchAlpha(batch, 1); // prevent bad accidents
    }
}
