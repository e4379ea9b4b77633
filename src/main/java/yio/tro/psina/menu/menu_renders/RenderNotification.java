/*
 * Draws a notification element: its background texture across the view position, then its message
 * in white with font alpha following the appear factor's value. Rendering stops early while appear
 * progress is under 0.01. The font belongs to the element and may be used elsewhere, so its colour
 * and alpha are restored to black and 1 after drawing, and the batch alpha is reset to 1.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.NotificationElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderNotification extends RenderInterfaceElement{

    private TextureRegion accentTexture, backgroundTexture;
    private NotificationElement notificationElement;
    private BitmapFont font;


    private void renderAccent() {
        // The accent opacity is the product of the alpha field and the element's secondary alpha,
        // so either one at zero hides it.
        GraphicsYio.setBatchAlpha(batch, alpha * notificationElement.getSecondaryAlpha());
        GraphicsYio.drawByRectangle(batch, accentTexture, notificationElement.getViewPosition());
    }


    private void renderBackground() {
        // No alpha is set here, so the background is drawn at whatever batch alpha is current.
        GraphicsYio.drawByRectangle(batch, backgroundTexture, notificationElement.getViewPosition());
    }


    private void renderMessage() {
        font.setColor(Color.WHITE);
        GraphicsYio.setFontAlpha(font, notificationElement.getFactor().getValue());
        GraphicsYio.renderText(batch, font, notificationElement.message, notificationElement.textPosition);
        // The font's alpha and colour are restored after drawing because the font comes from the
        // element.
        GraphicsYio.setFontAlpha(font, 1);
        font.setColor(Color.BLACK);
    }


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("menu/notification/background.png", false);
        accentTexture = GraphicsYio.loadTextureRegion("menu/notification/accent.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        notificationElement = (NotificationElement) element;
        font = notificationElement.font;

        if (notificationElement.getFactor().getProgress() < 0.01) return;

        renderBackground();
        renderMessage();

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
