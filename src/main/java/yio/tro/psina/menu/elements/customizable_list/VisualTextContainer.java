/*
 * Holds a stack of mini-font text lines. applyLines rebuilds them from strings, getHeight reports
 * their total height, and move places them from the top down inside a given rectangle. applyLines
 * has to run before move, or there is nothing to place.
 */
package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Several lines of text stacked from the top of an area, one font line height apart.
 */
public class VisualTextContainer {

    public ArrayList<RenderableTextYio> viewList;
    public BitmapFont font;


    public VisualTextContainer() {
        viewList = new ArrayList<>();
        font = Fonts.miniFont;
    }


    public void applyLines(ArrayList<String> lines) {
        viewList.clear();
        for (String line : lines) {
            RenderableTextYio renderableText = new RenderableTextYio();
            renderableText.setFont(font);
            renderableText.setString(line);
            renderableText.updateMetrics();
            viewList.add(renderableText);
        }
    }


    public float getHeight() {
        // The height is the line count times the line height, so an empty container reports 0, and
        // 3 lines with a line height of 20 give 60.
        return viewList.size() * font.getLineHeight();
    }


    /**
     * Lines start offset inside the area, from its top-left corner down.
     */
    public void move(RectangleYio area, float offset) {
        float y = area.y + area.height - offset;
        for (RenderableTextYio renderableText : viewList) {
            renderableText.position.x = area.x + offset;
            renderableText.position.y = y;
            renderableText.updateBounds();
            // Each following line sits one line height lower, and the same offset pads both the
            // left and the top.
            y -= font.getLineHeight();
        }
    }
}
