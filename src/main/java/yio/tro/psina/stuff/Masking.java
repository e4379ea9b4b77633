/*
 * Wraps the OpenGL stencil state used to clip drawing to a shape. begin marks every pixel drawn
 * next with stencil value 1. continueAfterBatchBegin then lets colour through only where the value
 * is 1, and applyInvertedMode flips that to where it is not 1. end flushes and turns the test off.
 * The calls must keep their order, because the stencil state applies only to pixels that reach the
 * GPU while it is set.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Stencil masking. Order of use: end the batch, begin(), draw the mask shapes, begin the batch,
 * continueAfterBatchBegin() (optionally applyInvertedMode()), draw, end(batch).
 */
public class Masking {

    /**
     * Clears the stencil and makes the following draws write the mask only, not colours.
     */
    public static void begin() {
        // Sets the clear value to 0, so every pixel starts outside the mask.
        Gdx.gl.glClearStencil(0);
        Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        Gdx.gl.glColorMask(false, false, false, false);
        Gdx.gl.glStencilMask(0xFF);
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
    }


    /**
     * From here on only the inside of the mask is drawn.
     */
    public static void continueAfterBatchBegin() {
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glStencilMask(0x00);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF);
    }


    /**
     * From here on only the outside of the mask is drawn.
     */
    public static void applyInvertedMode() {
        Gdx.gl.glStencilFunc(GL20.GL_NOTEQUAL, 1, 0xFF);
    }


    /**
     * Flushes what was drawn inside the mask; the batch stays begun.
     */
    public static void end(SpriteBatch spriteBatch) {
        // Flushed while the stencil test is still on, because the batch still holds sprites that
        // have not been drawn.
        spriteBatch.flush();
        // The write mask is restored to all bits so that the next begin can clear the stencil.
        Gdx.gl.glStencilMask(0xFF);
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }
}
