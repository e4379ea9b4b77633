/*
 * Shared render for AnnounceViewElement. loadTextures prepares one accent texture per ColorYio
 * value. render casts the element, then draws the background, title and text lines in that order,
 * all faded by the inherited alpha, and finally sets the batch alpha back to 1.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Draws the shadow, the white panel, the title with its accent stripe and the text lines.
 */
public class RenderAnnounceViewElement extends RenderInterfaceElement {

    private AnnounceViewElement avElement;
    private HashMap<ColorYio, TextureRegion> mapAccents;


    @Override
    public void loadTextures() {
        mapAccents = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            // Every ColorYio value gets an entry, so the lookup in renderTitle finds a texture for
            // any accentColor that is not null.
            mapAccents.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    private void renderBackground() {
        // The shadow fades faster than the panel.
        GraphicsYio.setBatchAlpha(batch, alpha * alpha);
        MenuRenders.renderShadow.renderShadow(avElement.getViewPosition());
        // Reset before the panel because the shadow was drawn at the squared alpha; at alpha 0.5
        // the shadow draws at 0.25 and the panel at 0.5.
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(avElement.getViewPosition(), BackgroundYio.white);
    }


    private void renderTitle() {
        if (!avElement.titleEnabled) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, avElement.title, alpha);
        // The stripe is optional: the title text is drawn either way, but a null accent skips only
        // the stripe.
        if (avElement.accentColor == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, mapAccents.get(avElement.accentColor), avElement.accentPosition);
    }


    private void renderText() {
        for (RenderableTextYio textLine : avElement.textLines) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, textLine, alpha);
        }
    }


    @Override
    public void render(InterfaceElement element) {
        avElement = (AnnounceViewElement) element;

        renderBackground();
        renderTitle();
        renderText();

        // Set back to 1 so that later renders on the shared batch do not inherit this element's
        // fade.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
