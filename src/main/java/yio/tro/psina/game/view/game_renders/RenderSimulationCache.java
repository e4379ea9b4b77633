/*
 * Draws each cache block's prerendered texture region over the block's rectangle. When
 * showCellFieldBounds is set, it also outlines the whole cell field in black at four times border
 * thickness.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.CacheBlock;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSimulationCache extends GameRender{


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        // Blocks are drawn in list order, with whatever batch alpha is already set, since this
        // method sets none.
        for (CacheBlock block : getObjectsLayer().cacheManager.blocks) {
            GraphicsYio.drawByRectangle(batchMovable, block.textureRegion, block.position);
        }

        if (DebugFlags.showCellFieldBounds) {
            GraphicsYio.renderBorder(
                    batchMovable,
                    getBlackPixel(),
                    getObjectsLayer().cellField.position,
                    4f * GraphicsYio.borderThickness
            );
        }
    }
}
