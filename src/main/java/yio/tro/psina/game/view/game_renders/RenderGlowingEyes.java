/*
 * Draws a glow sprite over each ancient eye whose glow factor is non-zero, using that factor as
 * the batch alpha. A single reusable circle carries the radius and each eye's center into the draw
 * call.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderGlowingEyes extends GameRender{


    private TextureRegion eyeGlowTexture;
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        eyeGlowTexture = loadSmoothTexture("eye_glow.png");
    }


    @Override
    public void render() {
        // The radius is 0.33 of the cell size, so a 30-unit cell gives 9.9 and the glow spans
        // about two thirds of the cell.
        tempCircle.radius = 0.33f * getObjectsLayer().cellField.cellSize;
        for (AncientEye eye : getObjectsLayer().ancientEyesManager.eyes) {
            // Eyes that are fully dark are skipped instead of being drawn at zero alpha.
            if (eye.glowFactor.getValue() == 0) continue;
            tempCircle.center.setBy(eye.cell.position.center);
            GraphicsYio.setBatchAlpha(batchMovable, eye.glowFactor.getValue());
            GraphicsYio.drawByCircle(batchMovable, eyeGlowTexture, tempCircle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
