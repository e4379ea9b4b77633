/*
 * Creates the three text sizes used on screen from libGDX's built-in font. Each one is scaled so
 * its line height is a fixed share of the screen's short side, which keeps text the same relative
 * size on any resolution.
 */
package yio.tro.psina;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.stuff.GraphicsYio;

/**
 * The three fonts, all libGDX's built-in font scaled to the screen. The default colour is black.
 */
public class Fonts {

    /**
     * Null until initFonts runs, so nothing may draw text before start-up reaches it.
     */
    public static BitmapFont miniFont;
    public static BitmapFont gameFont;
    public static BitmapFont moodFont;


    /**
     * Called at start-up, after GraphicsYio knows the screen size.
     */
    public static void initFonts() {
        miniFont = createFont(0.028f);
        gameFont = createFont(0.036f);
        moodFont = createFont(0.024f);
    }


    /**
     * The line height is the given share of the screen's short side.
     */
    private static BitmapFont createFont(float lineHeightFraction) {
        BitmapFont font = new BitmapFont();
        // Linear filtering keeps the glyphs smooth once the font is scaled away from its native
        // size.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        float lineHeight = lineHeightFraction * Math.min(GraphicsYio.width, GraphicsYio.height);
        // On a 1080×1920 screen, gameFont's target is 0.036 × 1080 = 38.88 px, and the scale is
        // that target divided by the font's unscaled line height.
        font.getData().setScale(lineHeight / font.getLineHeight());
        // Fractional positions are not snapped to whole pixels, so text that moves or is scaled
        // does not jitter.
        font.setUseIntegerPositions(false);
        font.setColor(Color.BLACK);
        return font;
    }
}
