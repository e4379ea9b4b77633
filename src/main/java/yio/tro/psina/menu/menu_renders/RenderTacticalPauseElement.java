/*
 * Draws the tactical pause button: a black rounded plate at 40% of the alpha, then the pause or
 * play icon at full alpha. While the button is touched, a second black plate is drawn over both as
 * the selection. The icon is chosen from the objects layer's tacticalPause flag on every frame, so
 * it switches as soon as the flag does.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * A dark rounded plate with a pause icon, or a play icon while the tactical pause is on.
 */
public class RenderTacticalPauseElement extends RenderInterfaceElement {

    private TextureRegion pauseTexture;
    private TextureRegion playTexture;


    @Override
    public void loadTextures() {
        pauseTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/pause.png", true);
        playTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/play.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        TacticalPauseElement tpElement = (TacticalPauseElement) element;

        GraphicsYio.setBatchAlpha(batch, 0.4 * alpha);
        // Uses the shared round-shape render, which draws at whatever batch alpha is set here.
        MenuRenders.renderRoundShape.renderRoundShape(tpElement.getViewPosition(), BackgroundYio.black);

        TextureRegion icon = pauseTexture;
        if (tpElement.getObjectsLayer().tacticalPause) {
            // While the game is tactically paused, the button shows play.
            icon = playTexture;
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, icon, tpElement.getViewPosition());

        if (tpElement.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, 0.3 * alpha * tpElement.selectionEngineYio.getAlpha());
            // The same plate again, at 30% of the alpha times the selection fade, darkens the
            // plate and the icon together.
            MenuRenders.renderRoundShape.renderRoundShape(tpElement.getViewPosition(), BackgroundYio.black);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
