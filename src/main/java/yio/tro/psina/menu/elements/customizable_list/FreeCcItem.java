/*
 * A list row that shows a level as an icon followed by a title, and launches that campaign level
 * when tapped. The row rectangle drives the layout: move() places the icon circle from the row and
 * then the title from the icon, so the two calls must keep that order. The setters fill in type,
 * level index, darkening and text after initialize resets them.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class FreeCcItem extends AbstractCustomListItem {

    public CciType cciType;
    public RenderableTextYio title;
    public CircleYio iconPosition;
    public int levelIndex;
    public boolean darken;
    boolean wantMore;


    @Override
    protected double getHeight() {
        return 0.08f * Yio.uiFrame.height;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void initialize() {
        darken = false;
        // levelIndex stays -1 until setLevelIndex is called.
        levelIndex = -1;
        cciType = null;
        iconPosition = new CircleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        wantMore = false;
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void onClicked() {
        // A row with wantMore set opens the pro-version scene instead of launching anything.
        if (wantMore) {
            Scenes.aboutProVersion.create();
            return;
        }
        // Rows of the unknown type ignore taps unless the debug unlock flag is on.
        if (cciType == CciType.unknown && !DebugFlags.unlockLevels) return;
        YioGdxGame yioGdxGame = getGameController().yioGdxGame;
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, levelIndex);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        updateIconPosition();
        updateTitlePosition();
    }


    private void updateIconPosition() {
        iconPosition.radius = 0.25f * viewPosition.height;
        iconPosition.center.y = viewPosition.y + 0.5f * viewPosition.height;
        // The icon center sits two radii in from the left edge: an 80-high row gives radius 20, a
        // center 40 in from the edge, and a title starting at 80.
        iconPosition.center.x = viewPosition.x + 2 * iconPosition.radius;
    }


    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = iconPosition.center.x + 2 * iconPosition.radius;
        title.updateBounds();
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderFreeCcItem;
    }


    public void setCciType(CciType cciType) {
        this.cciType = cciType;
    }


    public void setDarken(boolean darken) {
        this.darken = darken;
    }


    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }


    public void setTitle(String title) {
        // Metrics are refreshed after every string change because updateTitlePosition centers the
        // title by them.
        this.title.setString(title);
        this.title.updateMetrics();
    }

}
