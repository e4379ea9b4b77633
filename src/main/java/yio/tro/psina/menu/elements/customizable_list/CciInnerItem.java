/*
 * Lays out and launches one level cell of a campaign row. The row sets the cell's rectangle each
 * frame, and move derives from it the icon circle, the number below it and a slightly shrunk
 * selection rectangle. The level's type comes from CampaignManager when the index is set and again
 * on updateType. A click launches the level through CampaignManager.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * One level cell inside a CampaignCustomItem row: an icon of the level state and the level
 * number under it.
 */
public class CciInnerItem {

    CampaignCustomItem campaignCustomItem;
    public int levelIndex;
    public CciType type;
    public RectangleYio position;
    public RectangleYio selectionPosition;
    public CircleYio iconPosition;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;


    public CciInnerItem(CampaignCustomItem campaignCustomItem) {
        this.campaignCustomItem = campaignCustomItem;
        // -1 until the row calls setLevelIndex.
        levelIndex = -1;
        type = CciType.unknown;
        position = new RectangleYio();
        selectionPosition = new RectangleYio();
        iconPosition = new CircleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        selectionEngineYio = new SelectionEngineYio();
    }


    private void updateIconPosition() {
        iconPosition.radius = 0.22f * position.height;
        iconPosition.center.x = position.x + position.width / 2;
        // Example: a cell at y 0 with height 100 gets an icon of radius 22 centered at 60, so the
        // icon's bottom is at 38 and the number's top at 33.
        iconPosition.center.y = position.y + 0.6f * position.height;
    }


    private void updateTitlePosition() {
        title.centerHorizontal(position);
        // The number hangs under the icon with a gap of a tenth of the cell height.
        title.position.y = iconPosition.center.y - iconPosition.radius - 0.05f * position.height;
        title.updateBounds();
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(position);
        // A negative increase shrinks the rectangle on every side by 4% of the cell height.
        selectionPosition.increase(-0.04f * position.height);
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    void move() {
        updateIconPosition();
        updateTitlePosition();
        updateSelectionPosition();
        selectionEngineYio.move();
    }


    void onClick() {
        // Selection is applied before the lock check, so a tap on a locked level still highlights
        // the cell.
        selectionEngineYio.applySelection();
        // Unknown levels cannot be launched unless the debug flag unlocks them.
        if (type == CciType.unknown && !DebugFlags.unlockLevels) return;
        YioGdxGame yioGdxGame = campaignCustomItem.getGameController().yioGdxGame;
        CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, levelIndex);
    }


    void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
        // The number shown is the index itself, not shifted by one.
        title.setString("" + levelIndex);
        title.updateMetrics();
        updateType();
    }


    void updateType() {
        type = CampaignManager.getInstance().getLevelType(levelIndex);
    }
}
