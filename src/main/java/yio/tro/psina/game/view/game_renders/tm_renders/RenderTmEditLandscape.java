/*
 * Previews the landscape editor brush by drawing the texture of the mode currently chosen in the
 * landscape editor scene. The texture fills the circle of every cell in `tm.affectedCells`. The
 * batch alpha is not set here.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.touch_modes.TmEditLandscape;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditLandscape extends GameRender {


    private TextureRegion wallTexture;
    private TextureRegion holeTexture;
    private TmEditLandscape tm;
    private TextureRegion floorTexture;


    @Override
    protected void disposeTextures() {
        wallTexture.getTexture().dispose();
        holeTexture.getTexture().dispose();
    }


    /**
     * Mode index 0 gives the wall texture, 1 the floor and 2 the hole. Because `default` falls
     * through to case 0, any other index also gives the wall.
     */
    TextureRegion getCurrentTexture() {
        switch (Scenes.editLandscape.getCurrentModeIndex()) {
            default:
            case 0:
                return wallTexture;
            case 1:
                return floorTexture;
            case 2:
                return holeTexture;
        }
    }


    @Override
    protected void loadTextures() {
        wallTexture = GraphicsYio.loadTextureRegion("menu/editor/wall.png", false);
        holeTexture = GraphicsYio.loadTextureRegion("menu/editor/hole.png", false);
        floorTexture = GraphicsYio.loadTextureRegion("menu/editor/floor.png", false);
    }


    @Override
    public void render() {
        tm = TouchMode.tmEditLandscape;
        TextureRegion currentTexture = getCurrentTexture();
        // When `affectedCells` is empty nothing is drawn.
        for (Cell affectedCell : tm.affectedCells) {
            GraphicsYio.drawByCircle(batchMovable, currentTexture, affectedCell.position);
        }
    }
}
