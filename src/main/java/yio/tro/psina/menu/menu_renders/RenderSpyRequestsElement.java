/*
 * Draws the spy-request panel. Each slider is first clipped to its rounded shape through a mask,
 * then filled with a translucent black body and a white accent bar. After that, every slider's
 * value text and the panel title are drawn without clipping. render stores the element in
 * srElement for the helpers and leaves batch alpha at 1.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.spies.SpyRequestsElement;
import yio.tro.psina.menu.elements.gameplay.spies.SreSlider;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderSpyRequestsElement extends RenderInterfaceElement{

    SpyRequestsElement srElement;
    private TextureRegion whitePixel;


    private void drawSliderMasks() {
        for (SreSlider slider : srElement.sliders) {
            drawRoundRectShape(slider.position, slider.getCornerRadius());
        }
    }


    private void renderMain() {
        // The batch must end before the shape renderer draws mask shapes.
        // Masking.continueAfterBatchBegin runs only after batch.begin, so the slider sprites that
        // follow are clipped to those shapes.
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


    private void renderRequestValues() {
        for (SreSlider slider : srElement.sliders) {
            // Each slider fades by its own sizeFactor times the panel alpha; e.g. 0.5 * 0.8 = 0.4,
            // which gives a 0.2 body and a 0.36 accent in renderSlidersInsideMasks.
            float currentAlpha = slider.sizeFactor.getValue() * srElement.getAlpha();
            GraphicsYio.setFontAlpha(slider.renderableTextYio.font, currentAlpha);
            GraphicsYio.renderText(batch, slider.renderableTextYio);
            // Font alpha goes back to 1 after each draw so the font is left opaque for its next
            // use.
            GraphicsYio.setFontAlpha(slider.renderableTextYio.font, 1);
        }
    }


    private void renderSlidersInsideMasks() {
        for (SreSlider slider : srElement.sliders) {
            float currentAlpha = slider.sizeFactor.getValue() * srElement.getAlpha();
            GraphicsYio.setBatchAlpha(batch, 0.5f * currentAlpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, slider.position);
            GraphicsYio.setBatchAlpha(batch, 0.9f * currentAlpha);
            GraphicsYio.drawByRectangle(batch, whitePixel, slider.accentView);
        }
    }


    private void renderTitle() {
        GraphicsYio.setFontAlpha(srElement.title.font, srElement.getAlpha());
        GraphicsYio.renderText(batch, srElement.title);
        GraphicsYio.setFontAlpha(srElement.title.font, 1);
    }


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        srElement = (SpyRequestsElement) element;

        renderMain();
        renderRequestValues();
        renderTitle();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
