/*
 * Draws the game-speed control strip. It first draws a faint background that reaches down to the
 * bottom of the screen, then one round icon per button chosen by its speed value, and a black
 * touch highlight over a selected button. render casts the element into scElement for the two
 * helpers and draws the background before the buttons so the icons sit on top. loadTextures must
 * have run before render.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.speed_controls.SceButton;
import yio.tro.psina.menu.elements.speed_controls.SpeedControlsElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderSpeedControlsElement extends RenderInterfaceElement{

    private SpeedControlsElement scElement;
    private TextureRegion pauseTexture;
    private TextureRegion playTexture;
    private TextureRegion fastForwardTexture;
    private TextureRegion backgroundTexture;
    /**
     * Scratch rectangle rebuilt from the element's view position on every background draw.
     */
    public RectangleYio tempRectangle;


    public RenderSpeedControlsElement() {
        tempRectangle = new RectangleYio();
    }


    private void renderBackground() {
        // The background is only 20% of the element alpha, so it stays a light tint.
        GraphicsYio.setBatchAlpha(batch, 0.2 * alpha);
        tempRectangle.setBy(scElement.getViewPosition());
        // Height grows by y and y becomes 0, so the strip spans from the screen bottom to the top
        // of the view; e.g. y=10, height=40 gives y=0, height=50.
        tempRectangle.height += tempRectangle.y;
        tempRectangle.y = 0;
        GraphicsYio.drawByRectangle(batch, backgroundTexture, tempRectangle);
    }


    private void renderButtons() {
        for (SceButton button : scElement.buttons) {
            // Icon alpha comes from the button itself and is not multiplied by the element alpha.
            GraphicsYio.setBatchAlpha(batch, button.getAlpha());
            GraphicsYio.drawByCircle(batch, getTexture(button), button.position);

            if (button.selectionEngineYio.isSelected()) {
                GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, button.touchIndication);
            }
        }
    }


    TextureRegion getTexture(SceButton button) {
        switch (button.speed) {
            // Any speed other than 0 or 1 falls into the shared default/2 branch and shows
            // fast-forward.
            default:
            case 2:
                return fastForwardTexture;
            case 1:
                return playTexture;
            case 0:
                return pauseTexture;
        }
    }


    @Override
    public void loadTextures() {
        playTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/play.png", true);
        pauseTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/pause.png", true);
        fastForwardTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/fast_forward.png", true);
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        scElement = (SpeedControlsElement) element;

        renderBackground();
        renderButtons();

        // Restores full opacity so later renders are not left faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
