/*
 * Draws a custom keyboard in order: white backgrounds for the keys area and the text field, then
 * the typed value or the hint, then each key with its plate, label and selection. All shading is
 * the black pixel drawn at low alpha over white.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.keyboard.CkeButton;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * White keyboard with light key plates, and the text field above it. The hint is shown only
 * while the field is empty.
 */
public class RenderCustomKeyboardElement extends RenderInterfaceElement {

    private CustomKeyboardElement ckElement;
    private TextureRegion whitePixel;


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        // Both areas are first painted white at the element alpha.
        GraphicsYio.drawByRectangle(batch, whitePixel, ckElement.keysArea);
        GraphicsYio.drawByRectangle(batch, whitePixel, ckElement.inputPosition);
        // A faint shade separates the text field from the keys.
        GraphicsYio.setBatchAlpha(batch, 0.05f * alpha);
        // Only the keys area gets the 5% black, so the text field stays pure white.
        GraphicsYio.drawByRectangle(batch, blackPixel, ckElement.keysArea);
    }


    private void renderInput() {
        // Any typed character hides the hint. The hint is drawn at 40% of the element alpha.
        if (ckElement.valueText.string.length() > 0) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, ckElement.valueText, alpha);
            return;
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, ckElement.hintText, 0.4f * alpha);
    }


    private void renderButton(CkeButton button) {
        GraphicsYio.setBatchAlpha(batch, 0.05f * alpha);
        // Each key plate is another 5% black layer over the keys area, which already has 5% black,
        // so keys look slightly darker than the gaps between them.
        GraphicsYio.drawByRectangle(batch, blackPixel, button.viewPosition);
        GraphicsYio.renderTextOptimized(batch, blackPixel, button.title, alpha);
        if (button.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, button.selectionEngineYio.getAlpha() * alpha);
            // The selection is drawn after the title, so the black at selection alpha covers the
            // label too.
            GraphicsYio.drawByRectangle(batch, blackPixel, button.viewPosition);
        }
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        ckElement = (CustomKeyboardElement) element;

        renderBackground();
        renderInput();
        for (CkeButton button : ckElement.buttons) {
            renderButton(button);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
