/*
 * Draws a single danger marker at the manager's view position, only while it has a target cell and
 * a non-zero appear factor. The manager supplies both the alpha and the brightness, and brightness
 * is reset to 1 after the draw.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.DangerIndicationManager;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDangerIndication extends GameRender{

    private TextureRegion dangerTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        dangerTexture = GraphicsYio.loadTextureRegion("game/miscellaneous/danger.png", true);
    }


    @Override
    public void render() {
        DangerIndicationManager dangerIndicationManager = getObjectsLayer().dangerIndicationManager;

        if (dangerIndicationManager.targetCell == null) return;
        if (dangerIndicationManager.appearFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, dangerIndicationManager.getAlpha());
        GraphicsYio.setBatchBrightness(batchMovable, dangerIndicationManager.getBrightness(), dangerIndicationManager.getAlpha());
        GraphicsYio.drawByCircle(
                batchMovable,
                dangerTexture,
                dangerIndicationManager.viewPosition
        );
        // Resets brightness so that later renders on the same batch are not tinted.
        GraphicsYio.setBatchBrightness(batchMovable, 1, 1);
    }
}
