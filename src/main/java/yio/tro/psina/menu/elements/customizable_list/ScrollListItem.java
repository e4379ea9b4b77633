/*
 * A list row with a title in the game font, a configurable height and an optional rounded plate
 * drawn behind it. On each move the base class places the row first, and then the final view
 * rectangle is copied into backgroundPosition so the plate sits where the row is drawn. Clicks go
 * to an SliReaction given through setClickReaction; with none set, a click does nothing.
 */
package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Clickable single-line row. The click is passed to clickReaction; an optional background is
 * drawn as a rounded plate behind the row.
 */
public class ScrollListItem extends AbstractSingleLineItem {

    float height;
    SliReaction clickReaction;
    public BackgroundYio background;
    public RectangleYio backgroundPosition;


    @Override
    protected void initialize() {
        super.initialize();
        // The default height is 7% of the UI frame height. setHeight can replace it, and getHeight
        // reports whichever value is current.
        height = 0.07f * Yio.uiFrame.height;
        clickReaction = null;
        background = null;
        backgroundPosition = new RectangleYio();
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.gameFont;
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    protected void onClicked() {
        if (clickReaction == null) return;
        clickReaction.apply(this);
    }


    @Override
    protected void move() {
        super.move();
        // This runs after super.move so the plate follows the view position already updated for
        // this frame.
        updateBackgroundPosition();
    }


    private void updateBackgroundPosition() {
        if (background == null) return;
        // With no background this step is skipped, so backgroundPosition keeps its last value.
        backgroundPosition.setBy(viewPosition);
        // The plate is inset so that neighbouring rows do not touch it.
        backgroundPosition.increase(-0.1f * viewPosition.height);
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderScrollListItem;
    }


    public void setHeight(float height) {
        this.height = height;
    }


    public void setClickReaction(SliReaction clickReaction) {
        this.clickReaction = clickReaction;
    }


    public void setBackground(BackgroundYio background) {
        this.background = background;
    }
}
