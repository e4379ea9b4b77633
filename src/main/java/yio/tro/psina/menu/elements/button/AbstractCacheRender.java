/*
 * Base for renderers that draw into a frame rectangle: the constructor creates the frame and loads
 * textures, while perform wraps subclass drawing in one batch pass.
 */
package yio.tro.psina.menu.elements.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.psina.stuff.RectangleYio;

public abstract class AbstractCacheRender {


    public RectangleYio framePosition;


    public AbstractCacheRender() {
        framePosition = new RectangleYio();
        loadTextures();
    }


    public abstract void setTarget(Object target);


    public abstract void loadTextures();


    public void perform(SpriteBatch batch, float y) {
        batch.begin();
        // Only the vertical position is set here; other frame fields keep whatever the subclass
        // assigned.
        framePosition.y = y;
        render(batch);
        batch.end();
    }


    protected abstract void render(SpriteBatch batch);
}
