/*
 * A list row that shows one localized "want_more" caption and opens the pro-version scene when
 * tapped. On each move the caption is re-centred in the row and, while the list's own factor is
 * still animating, shifted by a share of its gap to the screen's vertical middle. The two
 * highlight rectangles are then rebuilt from the caption's fresh bounds.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class WantMoreItem extends AbstractCustomListItem{

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public RectangleYio selectionPosition;


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.035f);
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(title.bounds);
        // Grows by half the gap between row height and caption height, so the selection spans the
        // full row height. Example: row 80, caption 20 gives an increase of 30 and a result 80
        // tall.
        selectionPosition.increase((viewPosition.height - title.bounds.height) / 2f);
    }


    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);

        FactorYio factor = customizableListYio.getFactor();
        // A factor of exactly 1 means the list has finished appearing, so the caption stays
        // centred with no offset.
        if (factor.getValue() == 1) {
            title.updateBounds();
            return;
        }

        if (factor.isInAppearState()) {
            // The shift is proportional to (1 - factor). Example: factor 0.5, caption y 100,
            // screen height 1000 gives +0.5*(500-100) = +200 when appearing, and -200 otherwise.
            title.position.y += (1 - factor.getValue()) * (0.5f * GraphicsYio.height - title.position.y);
        }else {
            title.position.y -= (1 - factor.getValue()) * (0.5f * GraphicsYio.height - title.position.y);
        }

        title.updateBounds();
    }


    @Override
    protected double getHeight() {
        return Yio.uiFrame.width * 0.15f;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderWantMoreItem;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("want_more"));
        title.updateMetrics();

        incBounds = new RectangleYio();
        selectionPosition = new RectangleYio();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void move() {
        // The caption must move first, because both rectangles below are copied from its bounds.
        updateTitlePosition();
        updateIncBounds();
        updateSelectionPosition();
    }


    @Override
    protected void onClicked() {
        Scenes.aboutProVersion.create();
    }


    @Override
    protected void onLongTapped() {

    }
}
