/*
 * Holds one piece of the baked floor: a world rectangle and the off-screen frame buffer plus
 * texture region that CacheManager draws into and later renders.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.stuff.FrameBufferYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * One piece of the baked floor layer: a world rectangle and the frame buffer holding its image.
 */
public class CacheBlock {

    public RectangleYio position;
    public FrameBufferYio frameBuffer;
    public TextureRegion textureRegion;


    public CacheBlock() {
        position = new RectangleYio();
        frameBuffer = null;
        textureRegion = null;
    }


    /**
     * One buffer pixel per world unit. The region is flipped because frame buffer textures are
     * stored upside down.
     */
    void prepare(double x, double y, double width, double height) {
        position.set(x, y, width, height);
        // Sizes are rounded up, so a 200.4-unit width becomes a 201-pixel buffer and no edge is
        // cut off.
        int w = (int) Math.ceil(width);
        int h = (int) Math.ceil(height);
        // A block's buffer is never reused by another block; CacheManager disposes each one on
        // destroy.
        frameBuffer = FrameBufferYio.getInstance(Pixmap.Format.RGBA8888, w, h, false);
        textureRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
        textureRegion.flip(false, true);
    }


    void dispose() {
        frameBuffer.dispose();
    }
}
