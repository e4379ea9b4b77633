/*
 * Bakes the floor into cached frame buffers. At construction the cell field is split into blocks,
 * and renderIntoBlocks draws a given render into each block through the movable batch, with
 * currentBlock marking which block is active. applyUpdate redraws the landscape from scratch,
 * while renderDecals and renderRagdolls add to what is already there. onDestroy frees every
 * buffer.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.stuff.RectangleYio;

/**
 * The baked floor layer. The cell field is split into blocks, each with its own frame buffer. The
 * landscape is drawn into them on applyUpdate, and finished decals and ragdolls are added on top
 * so they stay on the floor without being drawn every frame.
 */
public class CacheManager {

    ObjectsLayer objectsLayer;
    public ArrayList<CacheBlock> blocks;
    /**
     * Only meaningful while renderIntoBlocks runs; it is left pointing at the last block
     * afterwards.
     */
    public CacheBlock currentBlock;
    /**
     * Reused for each block to avoid allocating a new matrix per draw.
     */
    Matrix4 blockMatrix;


    public CacheManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        blocks = new ArrayList<>();
        currentBlock = null;
        blockMatrix = new Matrix4();
        initBlocks();
    }


    /**
     * Blocks are squares one UI frame width wide; the last ones in a row or column are cut to the
     * field's edge.
     */
    private void initBlocks() {
        RectangleYio area = objectsLayer.cellField.position;
        float blockSize = Yio.uiFrame.width;
        // A field 1000 wide with 400-wide blocks gives ceil(2.5) = 3 columns. The third starts at
        // 800 and is cut to a width of 200.
        int columns = (int) Math.ceil(area.width / blockSize);
        int rows = (int) Math.ceil(area.height / blockSize);
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                float x = area.x + i * blockSize;
                float y = area.y + j * blockSize;
                float width = Math.min(blockSize, area.x + area.width - x);
                float height = Math.min(blockSize, area.y + area.height - y);
                CacheBlock block = new CacheBlock();
                block.prepare(x, y, width, height);
                blocks.add(block);
            }
        }
    }


    private GameView getGameView() {
        return objectsLayer.gameController.yioGdxGame.gameView;
    }


    /**
     * Draws the render into every block in turn, with the movable batch projected onto the block's
     * rectangle. currentBlock tells the render which block is being drawn. Alpha is accumulated
     * separately, so translucent strokes over empty parts of a block keep their own alpha. The
     * game camera and the usual blending are put back on the batch at the end.
     */
    private void renderIntoBlocks(GameRender gameRender, boolean clear) {
        GameView gameView = getGameView();
        SpriteBatch batch = gameView.batchMovable;
        // Colour uses normal alpha blending, while alpha is summed as src + dst × (1 − src). A
        // half-transparent stroke on an empty block therefore keeps alpha 0.5 instead of being
        // squared down.
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        for (CacheBlock block : blocks) {
            currentBlock = block;
            RectangleYio position = block.position;
            // Maps the block's world rectangle exactly onto its buffer, so the render can draw in
            // world coordinates.
            blockMatrix.setToOrtho2D(position.x, position.y, position.width, position.height);
            batch.setProjectionMatrix(blockMatrix);
            // The batch must begin after the buffer is bound and end before it is unbound, or the
            // draws go to the wrong target.
            block.frameBuffer.begin();
            if (clear) {
                // Transparent black, so uncovered areas of a block stay see-through when it is
                // drawn later.
                Gdx.gl.glClearColor(0, 0, 0, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            }
            batch.begin();
            gameRender.render();
            batch.end();
            block.frameBuffer.end();
        }
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Puts the camera projection back, since the last block's matrix is still set on the
        // batch.
        gameView.updateCam();
    }


    /**
     * Call after the landscape, walls, lighting or decorations change. The visibility cache is
     * rebuilt too, because walls decide what each cell can see.
     */
    public void applyUpdate() {
        // The visibility cache must be rebuilt before the field is redrawn, since walls decide
        // what each cell can see.
        objectsLayer.cellField.cacheVaWorker.update();
        renderField();
    }


    void renderField() {
        // Only the field render clears the blocks. Clearing wipes any decals and ragdolls already
        // baked in.
        renderIntoBlocks(GameRendersList.getInstance().renderFieldRaw, true);
    }


    public void renderDecals() {
        // No clear, so new decals stack on top of the baked floor.
        renderIntoBlocks(GameRendersList.getInstance().renderDecalsToCache, false);
    }


    public void renderRagdolls() {
        renderIntoBlocks(GameRendersList.getInstance().renderRagdollsToCache, false);
    }


    /**
     * Frees the GPU buffers. The manager has no blocks afterwards, so it must not render again.
     */
    public void onDestroy() {
        for (CacheBlock block : blocks) {
            block.dispose();
        }
        blocks.clear();
        currentBlock = null;
    }
}
