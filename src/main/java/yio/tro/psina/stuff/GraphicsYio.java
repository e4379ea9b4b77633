/*
 * Holds the screen size, which is set once at start-up, along with sizes derived from it, and
 * offers static helpers that draw textures, lines, borders and text with a SpriteBatch. Positions
 * are in pixels. Angles arrive in radians and are converted to the degrees that SpriteBatch
 * expects. The alpha helpers change only one colour channel, and renderTextOptimized restores
 * whatever alpha it changed.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Screen sizes in pixels and the drawing helpers. Angles are radians.
 */
public class GraphicsYio {

    /**
     * Screen width in pixels. It is zero until setSizes runs, and convertToWidth divides by it.
     */
    public static float width;
    public static float height;
    /**
     * Derived from the shorter screen side; see setSizes.
     */
    public static float borderThickness;
    public static float defCornerRadius;
    public static RectangleYio screenPosition = new RectangleYio();


    /**
     * Called at start-up, before anything reads the sizes.
     */
    public static void setSizes(int width, int height) {
        GraphicsYio.width = width;
        GraphicsYio.height = height;
        // Using the shorter side keeps these sizes equal in portrait and landscape. At 1080x1920
        // the border is 2.7 px and the corner radius 21.6 px.
        float shortSide = Math.min(width, height);
        borderThickness = 0.0025f * shortSide;
        defCornerRadius = 0.02f * shortSide;
        screenPosition.set(0, 0, width, height);
    }


    /**
     * Every call creates its own texture, because callers dispose what they load.
     */
    public static TextureRegion loadTextureRegion(String name, boolean antialias) {
        // The path is resolved against the internal assets. Without antialias the texture keeps
        // its default filter.
        Texture texture = new Texture(Gdx.files.internal(name));
        if (antialias) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return new TextureRegion(texture);
    }


    /**
     * Turns a fraction of the screen width into the same length as a fraction of the height: 0.1
     * of the width at 1080x1920 is 0.1 * 1080 / 1920 = 0.05625 of the height.
     */
    public static double convertToHeight(double widthFraction) {
        return widthFraction * width / height;
    }


    /**
     * The reverse of convertToHeight.
     */
    public static double convertToWidth(double heightFraction) {
        return heightFraction * height / width;
    }


    public static void setBatchAlpha(SpriteBatch spriteBatch, double alpha) {
        // Keeps the batch's current tint and changes only the alpha.
        Color color = spriteBatch.getColor();
        spriteBatch.setColor(color.r, color.g, color.b, (float) alpha);
    }


    public static void setBatchBrightness(SpriteBatch spriteBatch, double brightness, double alpha) {
        // Replaces the whole tint with a grey of the given brightness, so any colour the batch had
        // is dropped.
        spriteBatch.setColor((float) brightness, (float) brightness, (float) brightness, (float) alpha);
    }


    public static void setFontAlpha(BitmapFont font, double alpha) {
        Color color = font.getColor();
        font.setColor(color.r, color.g, color.b, (float) alpha);
    }


    public static void drawByRectangle(SpriteBatch spriteBatch, TextureRegion textureRegion, RectangleYio rectangleYio) {
        spriteBatch.draw(textureRegion, rectangleYio.x, rectangleYio.y, rectangleYio.width, rectangleYio.height);
    }


    /**
     * A square of the circle's diameter around its center, rotated by the circle's angle.
     */
    public static void drawByCircle(SpriteBatch spriteBatch, TextureRegion textureRegion, CircleYio circleYio) {
        float r = circleYio.radius;
        // The origin (r, r) is the square's centre, so the rotation turns about the circle's
        // centre.
        spriteBatch.draw(
                textureRegion,
                circleYio.center.x - r,
                circleYio.center.y - r,
                r,
                r,
                2 * r,
                2 * r,
                1,
                1,
                (float) Math.toDegrees(circleYio.angle)
        );
    }


    /**
     * An unrotated square of side 2 * radius, centred on (cx, cy).
     */
    public static void drawFromCenter(SpriteBatch spriteBatch, TextureRegion textureRegion, double cx, double cy, double radius) {
        spriteBatch.draw(
                textureRegion,
                (float) (cx - radius),
                (float) (cy - radius),
                (float) (2 * radius),
                (float) (2 * radius)
        );
    }


    /**
     * A strip of the given thickness from one point to the other.
     */
    public static void drawLine(SpriteBatch spriteBatch, TextureRegion textureRegion, PointYio start, PointYio finish, double thickness) {
        float t = (float) thickness;
        // The strip starts t/2 below start and has origin (0, t/2), so it is centred on the line
        // and rotates about start. Its length is the distance to finish.
        spriteBatch.draw(
                textureRegion,
                start.x,
                start.y - t / 2,
                0,
                t / 2,
                start.distanceTo(finish),
                t,
                1,
                1,
                (float) Math.toDegrees(start.angleTo(finish))
        );
    }


    public static void drawLine(SpriteBatch spriteBatch, TextureRegion textureRegion, LineYio lineYio) {
        drawLine(spriteBatch, textureRegion, lineYio.start, lineYio.finish, lineYio.thickness);
    }


    public static void renderBorder(SpriteBatch spriteBatch, TextureRegion textureRegion, RectangleYio rectangleYio) {
        renderBorder(spriteBatch, textureRegion, rectangleYio, borderThickness);
    }


    /**
     * Four strips along the inside of the edges.
     */
    public static void renderBorder(SpriteBatch spriteBatch, TextureRegion textureRegion, RectangleYio rectangleYio, double thickness) {
        float t = (float) thickness;
        float x = rectangleYio.x;
        float y = rectangleYio.y;
        float w = rectangleYio.width;
        float h = rectangleYio.height;
        // The bottom and top strips span the full width and the side strips the full height, so
        // the four corners are covered twice.
        spriteBatch.draw(textureRegion, x, y, w, t);
        spriteBatch.draw(textureRegion, x, y + h - t, w, t);
        spriteBatch.draw(textureRegion, x, y, t, h);
        spriteBatch.draw(textureRegion, x + w - t, y, t, h);
    }


    public static void renderText(SpriteBatch spriteBatch, RenderableTextYio renderableTextYio) {
        renderText(spriteBatch, renderableTextYio.font, renderableTextYio.string, renderableTextYio.position);
    }


    /**
     * The position is the top-left corner of the text.
     */
    public static void renderText(SpriteBatch spriteBatch, BitmapFont font, String text, PointYio position) {
        font.draw(spriteBatch, text, position.x, position.y);
    }


    /**
     * Draws the text at the given alpha. Nearly transparent text is not worth the glyphs: below
     * 0.25 a faint plate of the black pixel over the text bounds stands in for it.
     */
    public static void renderTextOptimized(SpriteBatch spriteBatch, TextureRegion blackPixel, RenderableTextYio renderableTextYio, double alpha) {
        // The plate's alpha is 0.2 * alpha, so text at alpha 0.2 gives a plate at 0.04. bounds
        // must be current, as set by updateBounds.
        if (alpha < 0.25) {
            // The batch alpha is saved and put back so later draws are not affected.
            float batchAlpha = spriteBatch.getColor().a;
            setBatchAlpha(spriteBatch, 0.2 * alpha);
            drawByRectangle(spriteBatch, blackPixel, renderableTextYio.bounds);
            setBatchAlpha(spriteBatch, batchAlpha);
            return;
        }
        BitmapFont font = renderableTextYio.font;
        // The font colour is changed in place, so its alpha is saved and restored.
        float fontAlpha = font.getColor().a;
        setFontAlpha(font, alpha);
        renderText(spriteBatch, renderableTextYio);
        setFontAlpha(font, fontAlpha);
    }
}
