/*
 * While DebugFlags.showBarbarianCells is set, draws barbarian spawn cells in red and passive
 * hiding-spot cells in purple. Each cell is shown as stacked translucent circles at quarter
 * opacity, and full opacity is restored afterwards.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderBarbarianCells extends GameRender {

    CircleYio tempCircle;
    private TextureRegion redPixel;
    private TextureRegion purplePixel;


    @Override
    protected void loadTextures() {
        tempCircle = new CircleYio();
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        purplePixel = GraphicsYio.loadTextureRegion("pixels/purple.png", false);
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showBarbarianCells) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25f);
        for (Cell spawnCell : getObjectsLayer().barbariansManager.spawnsWorker.spawns) {
            renderCell(spawnCell, redPixel);
        }

        for (BarbarianHidingSpot hidingSpot : getObjectsLayer().barbariansManager.passiveBarbariansWorker.hidingSpots) {
            renderCell(hidingSpot.cell, purplePixel);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1f);
    }


    /**
     * Starts from the cell's circle and shrinks it four times by a fifth of the cell radius,
     * drawing after each step. A cell of radius 10 therefore gets circles of 8, 6, 4 and 2. The
     * overlapping quarter-opacity layers make the center darker than the rim.
     */
    private void renderCell(Cell spawnCell, TextureRegion textureRegion) {
        tempCircle.setBy(spawnCell.position);
        for (int i = 0; i < 4; i++) {
            tempCircle.radius -= 0.2 * spawnCell.position.radius;
            GraphicsYio.drawByCircle(
                    batchMovable,
                    textureRegion,
                    tempCircle
            );
        }
    }
}
