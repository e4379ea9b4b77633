/*
 * Wraps text greedily: each input line is trimmed and cut into words, which are added to the
 * current line while the measured width still fits. One lazily created instance and one
 * GlyphLayout serve every call, and the GlyphLayout is refilled on each measurement.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.ArrayList;

/**
 * Word wrap: splits lines at spaces so that every resulting line fits a width in a given font.
 */
public class TextFitParser {

    private static TextFitParser instance;
    GlyphLayout glyphLayout;


    private TextFitParser() {
        glyphLayout = new GlyphLayout();
    }


    /**
     * Created on first use; there is no locking, so concurrent first calls could each build an
     * instance.
     */
    public static TextFitParser getInstance() {
        if (instance == null) {
            instance = new TextFitParser();
        }
        return instance;
    }


    /**
     * Lays out the whole string in the font and returns its width, so every candidate line is
     * measured anew, not summed word by word.
     */
    private float getWidth(BitmapFont font, String string) {
        glyphLayout.setText(font, string);
        return glyphLayout.width;
    }


    /**
     * A word wider than maxWidth is not broken and gets a line of its own. Blank lines are kept
     * as empty strings unless ignoreEmptyLines is set.
     */
    public ArrayList<String> parseText(ArrayList<String> lines, BitmapFont font, float maxWidth, boolean ignoreEmptyLines) {
        ArrayList<String> result = new ArrayList<>();
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.length() == 0) {
                if (!ignoreEmptyLines) {
                    result.add("");
                }
                continue;
            }
            parseLine(trimmed, font, maxWidth, result);
        }
        return result;
    }


    private void parseLine(String line, BitmapFont font, float maxWidth, ArrayList<String> result) {
        // Splitting on a single space makes empty words between repeated spaces: "a  b" gives "a",
        // "", "b", and the empty ones are skipped below.
        String[] words = line.split(" ");
        StringBuilder current = new StringBuilder();
        for (String word : words) {
            if (word.length() == 0) continue;
            if (current.length() == 0) {
                current.append(word);
                continue;
            }
            // Example: maxWidth 100, current "hello" and candidate "hello world" at width 110, so
            // "hello" is emitted and "world" starts the next line.
            String candidate = current + " " + word;
            if (getWidth(font, candidate) <= maxWidth) {
                current.append(" ").append(word);
                continue;
            }
            result.add(current.toString());
            current.setLength(0);
            current.append(word);
        }
        // Flushes the last line; a trimmed non-empty input always leaves at least one word here.
        if (current.length() > 0) {
            result.add(current.toString());
        }
    }
}
