/*
 * Draws the bunker requests panel: a faint white tint over the whole screen, each slider's dark
 * body and white accent inside rounded-rectangle masks, then the title, charges text and delivery
 * prompts on top. render stores the cast element in brElement, which every helper reads. Fonts and
 * the batch are set back to full alpha after fading.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.bunker.BrePrompt;
import yio.tro.psina.menu.elements.gameplay.bunker.BreSlider;
import yio.tro.psina.menu.elements.gameplay.bunker.BunkerRequestsElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RectangleYio;

public class RenderBunkerRequestsElement extends RenderInterfaceElement {

    BunkerRequestsElement brElement;
    private TextureRegion whitePixel;


    /**
     * A slider may have several mask rectangles, and each is drawn as a rounded shape with that
     * slider's corner radius.
     */
    private void drawSliderMasks() {
        for (BreSlider breSlider : brElement.sliders) {
            for (RectangleYio mask : breSlider.masks) {
                drawRoundRectShape(mask, breSlider.getCornerRadius());
            }
        }
    }


    private void renderChargesText() {
        GraphicsYio.setFontAlpha(brElement.chargesText.font, brElement.getAlpha());
        GraphicsYio.renderText(batch, brElement.chargesText);
        GraphicsYio.setFontAlpha(brElement.chargesText.font, 1);
    }


    private void renderDeliveryPrompts() {
        ArrayList<BrePrompt> prompts = brElement.prompts;
        if (prompts.size() == 0) return;

        for (BrePrompt brePrompt : prompts) {
            // Prompt opacity is the element alpha times the prompt's appear factor, e.g. 0.8 × 0.5
            // gives 0.4.
            GraphicsYio.setFontAlpha(brePrompt.title.font, brElement.getAlpha() * brePrompt.appearFactor.getValue());
            GraphicsYio.renderText(batch, brePrompt.title);
            GraphicsYio.setFontAlpha(brePrompt.title.font, 1);
        }
    }


    private void renderMain() {
        // The batch is ended while the shape renderer draws the mask shapes and then begun again.
        // Slider sprites are drawn only between Masking.continueAfterBatchBegin and Masking.end.
        batch.end();

        Masking.begin();
        prepareShapeRenderer();

        drawSliderMasks();

        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        renderSlidersInsideMasks();

        Masking.end(batch);
    }


    private void renderSlidersInsideMasks() {
        for (BreSlider breSlider : brElement.sliders) {
            // Slider opacity scales with both its size animation and the element alpha; with
            // sizeFactor 0.5 and alpha 1 the body gets 0.25 and the accent 0.45.
            float factor = breSlider.sizeFactor.getValue() * brElement.getAlpha();

            GraphicsYio.setBatchAlpha(batch, 0.5f * factor);
            GraphicsYio.drawByRectangle(batch, blackPixel, breSlider.position);

            GraphicsYio.setBatchAlpha(batch, 0.9f * factor);
            GraphicsYio.drawByRectangle(batch, whitePixel, breSlider.accentView);
        }
    }


    private void renderTitle() {
        GraphicsYio.setFontAlpha(brElement.title.font, brElement.getAlpha());
        GraphicsYio.renderText(batch, brElement.title);
        GraphicsYio.setFontAlpha(brElement.title.font, 1);
    }


    private void renderWhiteBackground() {
        // Uses the renderer's alpha field, not brElement.getAlpha(); at alpha 1 the tint is 20%
        // white.
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        GraphicsYio.drawByRectangle(batch, whitePixel, GraphicsYio.screenPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }

    @Override
    public void render(InterfaceElement element) {
        brElement = (BunkerRequestsElement) element;

        renderWhiteBackground();
        renderMain();
        renderTitle();
        renderChargesText();
        renderDeliveryPrompts();

        // Slider drawing leaves batch alpha at the last accent value, so it is reset here.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
