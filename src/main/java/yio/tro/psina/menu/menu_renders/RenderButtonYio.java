/*
 * Draws one ButtonYio per call in a fixed order: either the custom texture or the round
 * background, then the text lines, the accent circles and last the selection, so the selection
 * always lies on top. The button is kept in a field only for the helpers of the current call.
 * Every path that draws ends by putting batch alpha back to 1, so the next element does not start
 * faded.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.BtnAccent;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Draws a button: its custom texture or its round background, the text, the accent circles and
 * the selection. Hidden buttons are not drawn.
 */
public class RenderButtonYio extends RenderInterfaceElement {

    private ButtonYio buttonYio;
    /**
     * One accent texture per ColorYio value. loadTextures fills it for every value, so a lookup
     * with any non-null color finds a texture.
     */
    private HashMap<ColorYio, TextureRegion> mapAccents;


    @Override
    public void loadTextures() {
        mapAccents = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccents.put(colorYio, GraphicsYio.loadTextureRegion("menu/button_accent/" + colorYio + ".png", true));
        }
    }


    private void renderCustomTexture() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, buttonYio.customTexture, buttonYio.getViewPosition());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(buttonYio.getViewPosition(), buttonYio.background, buttonYio.cornerRadius);
        // The convex overlay is drawn over the shape at the same batch alpha.
        if (buttonYio.convex) {
            MenuRenders.renderConvex.renderConvex(buttonYio.getViewPosition(), buttonYio.cornerRadius);
        }
        if (buttonYio.borderEnabled) {
            // The border is drawn at half the element alpha. Its radius is the corner radius minus
            // the border thickness, so corner radius 20 and thickness 2 give a border radius of
            // 18.
            GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
            MenuRenders.renderRoundBorder.renderRoundBorder(buttonYio.getViewPosition(), buttonYio.cornerRadius - GraphicsYio.borderThickness);
        }
    }


    private void renderText() {
        for (RenderableTextYio textLine : buttonYio.textLines) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, textLine, alpha);
        }
    }


    private void renderAccent() {
        BtnAccent btnAccent = buttonYio.btnAccent;
        // A null color means the button has no accent. Nothing is drawn and batch alpha stays as
        // the background left it.
        if (btnAccent.color == null) return;
        TextureRegion accentTexture = mapAccents.get(btnAccent.color);
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, accentTexture, btnAccent.leftCircle);
        GraphicsYio.drawByCircle(batch, accentTexture, btnAccent.rightCircle);
    }


    private void renderSelection() {
        if (!buttonYio.selectionEngineYio.isSelected()) return;
        // The selection fades with both the element and its selection engine, so element alpha 0.8
        // and engine alpha 0.5 give 0.4.
        float selectionAlpha = alpha * buttonYio.selectionEngineYio.getAlpha();
        if (buttonYio.selectionTexture != null) {
            GraphicsYio.setBatchAlpha(batch, selectionAlpha);
            GraphicsYio.drawByRectangle(batch, buttonYio.selectionTexture, buttonYio.getViewPosition());
            return;
        }
        // Without a selection texture the button darkens a little.
        GraphicsYio.setBatchAlpha(batch, 0.3 * selectionAlpha);
        // The black shape takes 0.3 of the selection alpha, so a selection alpha of 0.4 gives
        // 0.12. It uses the button's own corner radius, so it covers the background exactly.
        MenuRenders.renderRoundShape.renderRoundShape(buttonYio.getViewPosition(), BackgroundYio.black, buttonYio.cornerRadius);
    }


    @Override
    public void render(InterfaceElement element) {
        buttonYio = (ButtonYio) element;
        // Hidden buttons return before any draw, so batch alpha is not touched.
        if (buttonYio.isHidden()) return;

        // A custom texture fully replaces the round background, the convex overlay and the border.
        if (buttonYio.customTexture != null) {
            renderCustomTexture();
        } else {
            renderBackground();
        }
        renderText();
        renderAccent();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
