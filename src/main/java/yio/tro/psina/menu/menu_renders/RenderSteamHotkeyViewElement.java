/*
 * Draws a hotkey hint element as a white background over its bounds, with its title text on top,
 * faded by the renderer's alpha.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSteamHotkeyViewElement extends RenderInterfaceElement {

    private SteamHotkeyViewElement shvElement;
    private TextureRegion backgroundTexture;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        shvElement = (SteamHotkeyViewElement) element;
        // A consumed element is skipped entirely, so nothing is drawn and the batch alpha stays as
        // it was.
        if (shvElement.consumed) return;

        GraphicsYio.setBatchAlpha(batch, alpha);

        GraphicsYio.drawByRectangle(batch, backgroundTexture, shvElement.incBounds);
        GraphicsYio.renderText(batch, shvElement.title);

        // Restores full opacity so later draws on the shared batch are not faded by this element's
        // alpha.
        GraphicsYio.setBatchAlpha(batch, 1);
    }

}
