/*
 * Draws a house panel in the same three layers as the first-aid post renderer: a black rounded
 * background at 0.6 of the element alpha, the white title, then a white rounded selection overlay
 * drawn only while the element is selected. The batch alpha is set back to 1 after drawing.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.HouseUiElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderHouseUiElement extends RenderInterfaceElement{

    HouseUiElement huElement;
    private TextureRegion whitePixel;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.6 * huElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(huElement.incBounds, BackgroundYio.black, huElement.getCornerRadius());
    }


    private void renderSelection() {
        if (!huElement.selectionEngineYio.isSelected()) return;
        // Example: element alpha 0.8 and selection factor 1 give 0.85 * 0.8 = 0.68 overlay
        // opacity.
        GraphicsYio.setBatchAlpha(batch, 0.85 * huElement.getAlpha() * huElement.selectionEngineYio.factorYio.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(huElement.incBounds, BackgroundYio.full_white, huElement.getCornerRadius());
    }


    private void renderTitle() {
        renderWhiteText(huElement.title, whitePixel, huElement.getAlpha());
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        // The element is stored in a field for the helper methods, so render must assign it before
        // calling them.
        huElement = (HouseUiElement) element;
        renderBackground();
        renderTitle();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
