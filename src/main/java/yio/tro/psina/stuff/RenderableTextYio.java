/*
 * Keeps a string, its font and its measured size, and places the text relative to rectangles.
 * updateMetrics has to run before the center methods and updateBounds, which read width and
 * height. renderTextOptimized in GraphicsYio draws the bounds for faint text.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * A string with its font and metrics. position is the top-left corner of the text.
 */
public class RenderableTextYio {

    /**
     * One layout shared by all instances; updateMetrics copies the width and height out of it
     * straight away.
     */
    static final GlyphLayout glyphLayout = new GlyphLayout();
    public PointYio position;
    public float width;
    public float height;
    public BitmapFont font;
    public RectangleYio bounds;
    public String string;
    public PointYio delta;


    public RenderableTextYio() {
        position = new PointYio();
        width = 0;
        height = 0;
        font = null;
        bounds = new RectangleYio();
        string = "";
        delta = new PointYio();
    }


    public void setFont(BitmapFont font) {
        this.font = font;
    }


    public void setString(String string) {
        this.string = string;
    }


    /**
     * Measures the string in the font. Must run before width and height are read.
     */
    public void updateMetrics() {
        glyphLayout.setText(font, string);
        width = glyphLayout.width;
        height = glyphLayout.height;
    }


    public void updateBounds() {
        // position is the top of the text, so the bottom edge lies height below it.
        bounds.set(position.x, position.y - height, width, height);
    }


    public void centerHorizontal(RectangleYio rectangleYio) {
        position.x = rectangleYio.x + rectangleYio.width / 2 - width / 2;
    }


    public void centerVertical(RectangleYio rectangleYio) {
        // Adding half the height puts the text's middle on the rectangle's middle: rectangle y
        // 100, height 50 and text height 20 give position.y 135.
        position.y = rectangleYio.y + rectangleYio.height / 2 + height / 2;
    }
}
