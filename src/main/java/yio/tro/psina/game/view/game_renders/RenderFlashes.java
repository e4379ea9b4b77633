/*
 * Loads one smooth texture and draws every muzzle flash from muzzleFlashesManager as a circle at
 * its position, using appearFactor as the batch alpha.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.combat.Flash;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Draws the muzzle flashes, each faded by its appearFactor.
 */
public class RenderFlashes extends GameRender{

    private TextureRegion flashTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        flashTexture = loadSmoothTexture("muzzle_flash.png");
    }


    @Override
    public void render() {
        for (Flash flash : getObjectsLayer().muzzleFlashesManager.flashes) {
            // Faded flashes are skipped instead of being drawn fully transparent.
            if (flash.appearFactor.getValue() == 0) continue;
            GraphicsYio.setBatchAlpha(batchMovable, flash.appearFactor.getValue());
            GraphicsYio.drawByCircle(batchMovable, flashTexture, flash.position);
        }
        // The alpha goes back to 1 after the loop, so later drawing on the shared batch is opaque.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
