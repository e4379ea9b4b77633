/*
 * A header row that takes no input and has its title centered in the row, framed by a padded
 * rectangle for the render. Each time the list reports a position change, the fade factor is reset
 * to zero, and the next move calls start it appearing again, so the header fades in after every
 * layout. The title text comes from LanguagesManager, looked up by the key passed to setTitle.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Header row that starts a section of a list. The title sits on an accent plate and fades in
 * every time the list lays its items out.
 */
public class SectionStartListItem extends AbstractCustomListItem {

    public boolean darken;
    public ColorYio accentColor;
    public RectangleYio incBounds;
    public RenderableTextYio title;
    public FactorYio transitionFactor;


    @Override
    protected void initialize() {
        darken = false;
        // The render looks the accent up in a map filled for every ColorYio, so it is never null.
        accentColor = ColorYio.yellow;
        incBounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        transitionFactor = new FactorYio();
    }


    @Override
    protected double getHeight() {
        // The height is fixed at 8% of the UI frame height and the width is the list default, so
        // every header has the same size.
        return 0.08 * Yio.uiFrame.height;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void onPositionChanged() {
        transitionFactor.reset();
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        moveTransitionFactor();
        // The title is centered first, so that updateIncBounds then copies bounds that are already
        // updated for this frame.
        updateTitlePosition();
        updateIncBounds();
    }


    private void moveTransitionFactor() {
        transitionFactor.move();
        // appear is requested only once. While the factor is already appearing it is only
        // advanced, so the 1.5-speed animation does not restart every frame.
        if (transitionFactor.isInAppearState()) return;
        transitionFactor.appear(MovementType.approach, 1.5);
    }


    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Enlarges the plate beyond the title bounds by 2% of the UI frame width.
        incBounds.increase(0.02f * Yio.uiFrame.width);
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderSectionStartListItem;
    }


    public void setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        // Metrics are recomputed so that the next centering uses the width of the new text.
        title.updateMetrics();
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }
}
