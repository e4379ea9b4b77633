/*
 * List item holding a multi-line text. setText stores the raw string and marks it unparsed.
 * getHeight, called when the list sizes its items, wraps the text to the list width minus margins
 * through TextFitParser. move hands the item's screen rectangle to the VisualTextContainer.
 */
package yio.tro.psina.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

/**
 * A long text shown as one list item. Lines are separated by '#' and wrapped to the item width;
 * the item is as tall as its lines.
 */
public class BigTextItem extends AbstractCustomListItem {

    public VisualTextContainer visualTextContainer;
    String text;
    float offset;
    float parsedWidth;


    @Override
    protected void initialize() {
        // These fields must stay without initializers: initialize runs inside the base
        // constructor, and an initializer would run later and overwrite these values.
        visualTextContainer = new VisualTextContainer();
        text = "";
        offset = 0.04f * Yio.uiFrame.width;
        // -1 matches no real width, so the first size request always parses.
        parsedWidth = -1;
    }


    /**
     * Wrapping needs the list width, so it is redone whenever the item is sized for a new width.
     */
    private void checkToParseText() {
        float width = (float) getWidth();
        if (width == parsedWidth) return;
        parsedWidth = width;
        ArrayList<String> source = new ArrayList<>();
        // String.split drops trailing empty pieces, so a text ending in '#' gets no empty last
        // line.
        for (String line : text.split("#")) {
            source.add(line);
        }
        ArrayList<String> lines = TextFitParser.getInstance().parseText(source, visualTextContainer.font, width - 2 * offset, false);
        visualTextContainer.applyLines(lines);
    }


    @Override
    protected double getHeight() {
        checkToParseText();
        return visualTextContainer.getHeight() + 2 * offset;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        visualTextContainer.move(viewPosition, offset);
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderBigTextItem;
    }


    public void setText(String text) {
        this.text = text;
        parsedWidth = -1;
    }
}
