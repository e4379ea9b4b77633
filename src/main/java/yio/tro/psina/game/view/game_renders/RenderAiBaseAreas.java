/*
 * Debug overlay that, while showAiBaseAreas is on, marks the cells each AI treats as its base and
 * its nearby territories. Base cells get faint black squares and territory cells stronger red
 * ones, drawn into the shared world batch.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderAiBaseAreas extends GameRender {

    private TextureRegion redPixel;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiBaseAreas) return;

        for (ArtificialIntelligence artificialIntelligence : getObjectsLayer().aiManager.aiList) {
            // Base cells are drawn at 10% alpha and territories at 50%, so overlapping territory
            // marks stand out over the base area.
            GraphicsYio.setBatchAlpha(batchMovable, 0.1);
            for (Cell baseCell : artificialIntelligence.baseArea) {
                GraphicsYio.drawFromCenter(batchMovable, getBlackPixel(), baseCell.position.center.x, baseCell.position.center.y, baseCell.position.radius / 2);
            }
            GraphicsYio.setBatchAlpha(batchMovable, 0.5);
            for (Cell territoryCell : artificialIntelligence.nearbyTerritories) {
                GraphicsYio.drawFromCenter(batchMovable, redPixel, territoryCell.position.center.x, territoryCell.position.center.y, territoryCell.position.radius / 2);
            }
        }

        // Alpha is reset because batchMovable is shared with every layer drawn after this one.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
