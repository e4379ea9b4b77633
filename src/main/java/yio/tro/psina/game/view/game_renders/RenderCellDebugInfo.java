/*
 * Debug overlay shown only under the cell connections flag. It first tints every active cell that
 * holds a building red at 10% alpha, then darkens each cell that has units by how many units it
 * holds, and finally restores alpha.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderCellDebugInfo extends GameRender{

    private TextureRegion redPixel;


    @Override
    protected void disposeTextures() {
        // Disposes the texture behind the red pixel region, which loadTextures loads separately.
        redPixel.getTexture().dispose();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showCellConnections) return;

        renderBuildingCells();
        renderLocalUnits();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderLocalUnits() {
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            if (cell.localUnits.size() == 0) continue;

            // Alpha grows by 0.1 per unit and is capped at 1, so 3 units give 0.3 and 12 units
            // give 1.
            GraphicsYio.setBatchAlpha(batchMovable, Math.min(1, 0.1 * cell.localUnits.size()));
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), cell.position);
        }
    }


    private void renderBuildingCells() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);

        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            if (!cell.hasBuilding()) continue;

            GraphicsYio.drawByCircle(batchMovable, redPixel, cell.position);
        }
    }
}
