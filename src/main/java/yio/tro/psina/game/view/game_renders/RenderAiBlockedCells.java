/*
 * Debug overlay that, while showAiBlockedCells is on, draws a translucent X over every cell whose
 * aiBlockFlag is set, sized to the cell's circle.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderAiBlockedCells extends GameRender {

    private TextureRegion xTexture;


    @Override
    protected void disposeTextures() {

    }


    @Override
    protected void loadTextures() {
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiBlockedCells) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (!cell.aiBlockFlag) continue;
            GraphicsYio.drawByCircle(batchMovable, xTexture, cell.position);
        }
        // Restores full alpha for the layers that follow in the shared batch.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
