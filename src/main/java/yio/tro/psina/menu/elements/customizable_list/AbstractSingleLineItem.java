/*
 * Base for list items showing one line of text. initialize creates the title and setTitle fills it
 * from a key or plain text. On each visible frame, move centers the title vertically and places it
 * near the item's left edge.
 */
package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * List item made of one line of text.
 */
public abstract class AbstractSingleLineItem extends AbstractCustomListItem {

    public RenderableTextYio title;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        // initialize runs from the base constructor, before subclass fields are set, so
        // getTitleFont must not read them.
        title.setFont(getTitleFont());
        title.setString("");
        title.updateMetrics();
    }


    protected abstract BitmapFont getTitleFont();


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        // delta.y is the distance from the item bottom to the text top that centers the text.
        title.delta.y = viewPosition.height / 2 + title.height / 2;
        // Example: a 60-high row and 20-high text give delta.y 40, so the text spans from 20 to 40
        // above the row bottom.
        moveRenderableTextByDefault(title);
    }


    /**
     * Left-aligned with a small margin and centered vertically.
     */
    protected void moveRenderableTextByDefault(RenderableTextYio renderableText) {
        renderableText.position.x = viewPosition.x + 0.04f * Yio.uiFrame.width;
        renderableText.position.y = viewPosition.y + renderableText.delta.y;
        renderableText.updateBounds();
    }


    /**
     * The string goes through the languages manager, so a key is translated and plain text,
     * which has no entry, stays as it is.
     */
    public void setTitle(String string) {
        title.setString(LanguagesManager.getInstance().getString(string));
        title.updateMetrics();
    }
}
