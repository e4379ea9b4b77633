/*
 * A FrameBufferYio of size 1x1 that overrides only build, begin and end, with scale fixed at 1.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in when no real frame buffer can be created: no GL frame buffer, begin and end do
 * nothing, and the colour texture is a 1x1 texture.
 */
public class FakeFbYio extends FrameBufferYio {

    public FakeFbYio() {
        // The 1x1 size given to the builder matches the single texture added in build.
        super(new FrameBufferBuilder(1, 1));
        scale = 1;
    }


    @Override
    protected void build() {
        // This is the only attachment added, so there is exactly one texture.
        textureAttachments.add(new Texture(1, 1, Pixmap.Format.RGB565));
    }


    @Override
    public void begin() {

    }


    @Override
    public void end() {

    }
}
