/*
 * Marks editor objects with coloured dots at cell centres. Bulbs are white, barbarian spawn cells
 * red and barbarian hiding spots purple. No touch-mode state is read; everything comes from the
 * objects layer.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditOther extends GameRender {

    private TextureRegion whitePixel;
    CircleYio tempCircle = new CircleYio();
    private TextureRegion redPixel;
    private TextureRegion purplePixel;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        purplePixel = GraphicsYio.loadTextureRegion("pixels/purple.png", false);
    }


    @Override
    public void render() {
        // The radius is set once to a quarter of the cell size, so for a cell size of 40 every dot
        // has radius 10. Only the centre changes inside the loops.
        tempCircle.radius = 0.25f * getObjectsLayer().cellField.cellSize;
        for (Bulb bulb : getObjectsLayer().lightingManager.bulbs) {
            tempCircle.center.setBy(bulb.cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, whitePixel, tempCircle);
        }
        // Spawns are drawn after bulbs and hiding spots after spawns, so on a shared cell the
        // later colour covers the earlier one.
        for (Cell cell : getObjectsLayer().barbariansManager.spawnsWorker.spawns) {
            tempCircle.center.setBy(cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
        }
        for (BarbarianHidingSpot hidingSpot : getObjectsLayer().barbariansManager.passiveBarbariansWorker.hidingSpots) {
            tempCircle.center.setBy(hidingSpot.cell.position.center);
            GraphicsYio.drawByCircle(batchMovable, purplePixel, tempCircle);
        }
    }
}
