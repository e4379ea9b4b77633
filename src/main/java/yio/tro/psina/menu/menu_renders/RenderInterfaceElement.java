/*
 * The base of all menu renders. onMenuViewCreated must run before any render, since it sets the
 * batch, shape renderer and black pixel the drawing code uses, and it calls loadTextures only
 * after setting them. Each frame performRender copies the element's alpha into the alpha field and
 * then calls render. Subclasses draw with that field and reset batch alpha to 1 when done. The
 * helpers draw rounded rectangles either as a filled shape for masks or by stretching a nine-part
 * texture.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * A stateless render, one instance per element type, held in MenuRenders. Every instance puts
 * itself into MenuRenders.renderList, and MenuViewYio gives it the batch, the shape renderer and
 * the black pixel. alpha is set to the element's alpha before each render.
 */
public abstract class RenderInterfaceElement {

    protected SpriteBatch batch;
    protected ShapeRenderer shapeRenderer;
    protected MenuViewYio menuViewYio;
    protected TextureRegion blackPixel;
    /**
     * The alpha of the element being drawn, set by performRender. It is 1 until the first render.
     */
    protected float alpha;


    public RenderInterfaceElement() {
        alpha = 1;
        // This runs before the subclass's own field initialisers and constructor body, so fields
        // such as tempRectangle are not yet set when the instance is added.
        MenuRenders.renderList.add(this);
    }


    public abstract void loadTextures();


    public abstract void render(InterfaceElement element);


    public void onMenuViewCreated(MenuViewYio menuViewYio, SpriteBatch batch, TextureRegion blackPixel) {
        this.menuViewYio = menuViewYio;
        this.batch = batch;
        this.blackPixel = blackPixel;
        shapeRenderer = menuViewYio.shapeRenderer;
        // Called last, so loadTextures can rely on menuViewYio, batch, blackPixel and
        // shapeRenderer already being set.
        loadTextures();
    }


    public void performRender(InterfaceElement element) {
        // render alone does not refresh alpha. Code that calls render directly draws with whatever
        // alpha the last element left.
        alpha = element.getAlpha();
        render(element);
    }


    /**
     * Begins the shape renderer in filled mode with the batch's projection. The caller ends it.
     */
    protected void prepareShapeRenderer() {
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        // drawRoundRectShape needs filled mode for its solid rectangles and circles.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    }


    /**
     * A filled rounded rectangle drawn with the shape renderer, e.g. as a mask.
     */
    protected void drawRoundRectShape(RectangleYio rectangle, float radius) {
        // The radius is clamped to half the shorter side, so a 100x40 rectangle with radius 30
        // gets r = 20. A radius of zero or less draws one plain rectangle.
        float r = Math.min(radius, Math.min(rectangle.width, rectangle.height) / 2);
        if (r <= 0) {
            shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            return;
        }
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        // A full-height middle strip, two side strips between the corners and four corner circles
        // together fill the rounded shape. With 100x40 and r = 20, the middle strip is 60x40 and
        // the side strips have zero height.
        shapeRenderer.rect(x + r, y, w - 2 * r, h);
        shapeRenderer.rect(x, y + r, r, h - 2 * r);
        shapeRenderer.rect(x + w - r, y + r, r, h - 2 * r);
        shapeRenderer.circle(x + r, y + r, r);
        shapeRenderer.circle(x + w - r, y + r, r);
        shapeRenderer.circle(x + r, y + h - r, r);
        shapeRenderer.circle(x + w - r, y + h - r, r);
    }


    /**
     * Draws the text in white. The font is black again afterwards, because fonts are shared.
     */
    protected void renderWhiteText(RenderableTextYio renderableTextYio, TextureRegion whitePixel, float alpha) {
        renderableTextYio.font.setColor(Color.WHITE);
        GraphicsYio.renderTextOptimized(batch, whitePixel, renderableTextYio, alpha);
        // The font is set to black, not to whatever color it had before, so text meant in another
        // color must set it again.
        renderableTextYio.font.setColor(Color.BLACK);
    }


    /**
     * Cuts a round image into nine parts: centre, left, right, bottom, top and the corners
     * top-left, top-right, bottom-left, bottom-right. The edges are one pixel thick slices through
     * the middle, so they stretch without changing.
     */
    protected TextureRegion[] splitRoundTexture(TextureRegion region) {
        int w = region.getRegionWidth();
        int h = region.getRegionHeight();
        // Half sizes are at least 1, and the centre indices stay inside the region, so a
        // one-pixel-wide image still gives valid parts (hw 1, cx 0). For a 64x64 image, hw and hh
        // are 32 and the one-pixel centre slice is at (32, 32).
        int hw = Math.max(1, w / 2);
        int hh = Math.max(1, h / 2);
        int cx = Math.min(hw, w - 1);
        int cy = Math.min(hh, h - 1);
        TextureRegion[] parts = new TextureRegion[9];
        parts[0] = new TextureRegion(region, cx, cy, 1, 1);
        parts[1] = new TextureRegion(region, 0, cy, hw, 1);
        parts[2] = new TextureRegion(region, w - hw, cy, hw, 1);
        // In a texture region y grows downwards, so the slice starting at y = h - hh is the bottom
        // edge and the one starting at y 0 is the top edge.
        parts[3] = new TextureRegion(region, cx, h - hh, 1, hh);
        parts[4] = new TextureRegion(region, cx, 0, 1, hh);
        parts[5] = new TextureRegion(region, 0, 0, hw, hh);
        parts[6] = new TextureRegion(region, w - hw, 0, hw, hh);
        parts[7] = new TextureRegion(region, 0, h - hh, hw, hh);
        parts[8] = new TextureRegion(region, w - hw, h - hh, hw, hh);
        return parts;
    }


    /**
     * Stretches the nine parts over the rectangle with corners of the given radius.
     */
    protected void drawRoundParts(SpriteBatch spriteBatch, TextureRegion[] parts, RectangleYio rectangle, float radius) {
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        // Same clamping as drawRoundRectShape. With r of 0 or less, the one-pixel centre is
        // stretched over the whole rectangle.
        float r = Math.min(radius, Math.min(w, h) / 2);
        if (r <= 0) {
            spriteBatch.draw(parts[0], x, y, w, h);
            return;
        }
        // The centre fills the inside, the four edge slices stretch along the sides, and each
        // corner keeps an r by r square. World y grows upward here, so the top corner parts 5 and
        // 6 are drawn at y + h - r.
        spriteBatch.draw(parts[0], x + r, y + r, w - 2 * r, h - 2 * r);
        spriteBatch.draw(parts[1], x, y + r, r, h - 2 * r);
        spriteBatch.draw(parts[2], x + w - r, y + r, r, h - 2 * r);
        spriteBatch.draw(parts[3], x + r, y, w - 2 * r, r);
        spriteBatch.draw(parts[4], x + r, y + h - r, w - 2 * r, r);
        spriteBatch.draw(parts[5], x, y + h - r, r, r);
        spriteBatch.draw(parts[6], x + w - r, y + h - r, r, r);
        spriteBatch.draw(parts[7], x, y, r, r);
        spriteBatch.draw(parts[8], x + w - r, y, r, r);
    }
}
