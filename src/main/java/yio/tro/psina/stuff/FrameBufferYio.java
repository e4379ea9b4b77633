/*
 * libGDX FrameBuffer that also records a scale factor for how its pixel size relates to the size
 * asked for. getInstance tries more and more conservative setups, catching each exception in turn.
 * If every attempt fails it falls back to a FakeFbYio, so the caller gets an object instead of an
 * exception.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import yio.tro.psina.stuff.object_pool.ReusableYio;

public class FrameBufferYio extends FrameBuffer implements ReusableYio{

    public float scale;


    public FrameBufferYio(Pixmap.Format format, int width, int height, boolean hasDepth, float scale) {
        super(format, width, height, hasDepth);
        this.scale = scale;
    }


    /**
     * This builder path leaves scale at the float default of 0.
     */
    protected FrameBufferYio(FrameBufferBuilder bufferBuilder) {
        super(bufferBuilder);
    }


    /**
     * Fallback order: the requested format, then RGBA8888, then RGB565 with depth forced on, then
     * the requested format at half width and height with scale 0.5, so an 800x600 request becomes
     * 400x300.
     */
    public static FrameBufferYio getInstance(Pixmap.Format format, int width, int height, boolean hasDepth) {
        try {
            return new FrameBufferYio(format, width, height, hasDepth, 1);
        } catch (Exception e) {
            // try next fallback
        }

        try {
            return new FrameBufferYio(Pixmap.Format.RGBA8888, width, height, hasDepth, 1);
        } catch (Exception e) {
            // try next fallback
        }

        try {
            return new FrameBufferYio(Pixmap.Format.RGB565, width, height, true, 1);
        } catch (Exception e) {
            // try next fallback
        }

        try {
            return new FrameBufferYio(format, width / 2, height / 2, hasDepth, 1f / 2f);
        } catch (Exception e) {
            // no action needed
        }

        // Reached only after all four real buffers have failed to build.
        System.out.println("Fake FrameBuffer created");
        return new FakeFbYio();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {

    }
}
