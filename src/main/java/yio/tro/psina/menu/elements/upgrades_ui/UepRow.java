/*
 * Shows one upgrade type as a horizontal strip inside the panel: an icon on the left, the current
 * level on the right, and in the middle either a price with a mineral icon or a research progress
 * bar. barFactor cross-fades these two: the bar uses it directly and the price fades out twice as
 * fast. syncBarFactor compares the human faction's active research with this row's type, and runs
 * from onAppear, from a repeat inside move, and from the element after a click. When the bar
 * starts to hide, it reloads the level and price, which may have changed when the research ended.
 */
package yio.tro.psina.menu.elements.upgrades_ui;

import yio.tro.psina.Fonts;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.game.general.upgrades.UpgradesContainer;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class UepRow {

    UpgradesUiElement upgradesUiElement;
    public RectangleYio position;
    public UpgradeType type;
    public CircleYio iconPosition;
    public RenderableTextYio levelText;
    public CircleYio mineralPosition;
    public RenderableTextYio priceText;
    public FactorYio barFactor;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio barBackgroundPosition;
    public RectangleYio barAccentPosition;
    float targetHeight;
    int index;
    RepeatYio<UepRow> repeatSyncBarFactor;
    /**
     * Set when the price lookup returns -1, which marks an upgrade at its last level.
     */
    public boolean reachedMaxLevel;
    /**
     * False when research for this type can't be launched right now. The row that is being
     * researched always counts as valid.
     */
    public boolean validity;


    public UepRow(UpgradesUiElement upgradesUiElement) {
        this.upgradesUiElement = upgradesUiElement;

        position = new RectangleYio();
        index = 0;
        type = null;
        iconPosition = new CircleYio();
        levelText = new RenderableTextYio();
        levelText.setFont(Fonts.miniFont);
        mineralPosition = new CircleYio();
        priceText = new RenderableTextYio();
        priceText.setFont(Fonts.miniFont);
        barFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        barBackgroundPosition = new RectangleYio();
        barAccentPosition = new RectangleYio();

        initRepeats();
    }


    private ObjectsLayer getObjectsLayer() {
        return upgradesUiElement.menuControllerYio.yioGdxGame.gameController.objectsLayer;
    }


    private void initRepeats() {
        // Polls the research state from move with a period argument of 30, so a research that
        // finishes on its own hides the bar without any touch.
        repeatSyncBarFactor = new RepeatYio<UepRow>(this, 30) {
            @Override
            public void performAction() {
                parent.syncBarFactor();
            }
        };
    }


    private void loadLevel() {
        UpgradesContainer ic = getContainer();
        // The level is read from the human faction's upgrades container.
        levelText.setString("" + ic.levels.get(type));
        levelText.updateMetrics();
    }


    private void loadPrice() {
        Faction currentFaction = getObjectsLayer().factionsWorker.humanFaction;
        int price = getObjectsLayer().upgradesManager.getPrice(currentFaction, type);
        priceText.setString(" " + price);
        priceText.updateMetrics();
        reachedMaxLevel = price == -1;
    }


    private void moveBar() {
        // The geometry is skipped while the bar is invisible.
        if (getBarAlpha() == 0) return;

        barBackgroundPosition.height = 0.1f * position.height;
        barBackgroundPosition.width = 0.5f * position.width;
        barBackgroundPosition.x = position.x + position.width / 2 - barBackgroundPosition.width / 2;
        barBackgroundPosition.y = position.y + position.height / 2 - barBackgroundPosition.height / 2;

        barAccentPosition.setBy(barBackgroundPosition);
        // The accent is the background scaled by research progress. For example, a 200-wide
        // background with progress 0.25 gives a 50-wide accent. The progress comes from the
        // container, and the bar is only shown on the row being researched.
        barAccentPosition.width *= getContainer().researchProgressValue;
    }


    private void moveLevelText() {
        levelText.centerVertical(position);
        // Right-aligned, with a margin of 0.4 of the row height from the right edge.
        levelText.position.x = position.x + position.width - 0.4f * position.height - levelText.width;
        levelText.updateBounds();
    }


    private void movePrice() {
        float totalWidth = 2 * mineralPosition.radius + priceText.width;
        // The circle and text are centred together as one group. With radius 5 and a text width of
        // 40, the group is 50 wide: the circle spans mid-25 to mid-15 and the text spans mid-15 to
        // mid+25.
        mineralPosition.center.x = position.x + position.width / 2 - totalWidth / 2 + mineralPosition.radius;
        mineralPosition.center.y = position.y + position.height / 2;

        priceText.position.x = mineralPosition.center.x + mineralPosition.radius;
        priceText.centerVertical(position);
        priceText.updateBounds();
    }


    private void moveSelection() {
        // The selection animation is frozen while a touch that began on the panel is held, so the
        // highlight stays until release.
        if (upgradesUiElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateIconPosition() {
        iconPosition.center.x = position.x + 2 * iconPosition.radius;
        iconPosition.center.y = position.y + position.height / 2;
    }


    private void updatePosition() {
        RectangleYio parentPosition = upgradesUiElement.panel.position;

        position.width = parentPosition.width;
        position.height = targetHeight;
        position.x = parentPosition.x;
        // Rows stack down from the panel's top edge, with index 0 at the top. For a panel at y 100
        // with height 400 and a row height of 80, index 0 sits at y 420 and index 4 at y 100. Row
        // height stays fixed while the panel grows, so rows follow its top edge rather than
        // scaling with it.
        position.y = parentPosition.y + parentPosition.height - (index + 1) * position.height;
    }


    private void updateValidity() {
        validity = true;
        UpgradesContainer ic = getContainer();
        // An upgrade already being researched is not checked against the launch rules, so its row
        // is not marked invalid.
        if (ic.researching && ic.researchType == type) return;

        Faction currentFaction = getObjectsLayer().factionsWorker.humanFaction;
        validity = getObjectsLayer().upgradesManager.canResearchBeLaunched(currentFaction, type);
    }


    void applySelection() {
        selectionEngineYio.applySelection();
        updateValidity();
    }


    public double getBarAlpha() {
        return barFactor.getValue();
    }


    UpgradesContainer getContainer() {
        Faction currentFaction = getObjectsLayer().factionsWorker.humanFaction;
        return getObjectsLayer().upgradesManager.containers.get(currentFaction);
    }


    public double getPriceAlpha() {
        // The price is fully hidden once the bar reaches 0.5. For example, a bar value of 0.25
        // gives a price alpha of 0.5.
        return Math.max(0, 1 - barFactor.getValue() * 2);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    void move() {
        // The factor advances first, and the row rectangle is rebuilt before anything placed
        // inside it. This is why the element must move the panel before the rows.
        barFactor.move();
        updatePosition();
        updateIconPosition();
        moveLevelText();
        movePrice();
        moveSelection();
        repeatSyncBarFactor.move();
        moveBar();
    }


    void onAppear() {
        barFactor.reset();
        loadLevel();
        loadPrice();
        syncBarFactor();
    }


    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
        // The icon and mineral sizes are derived from the row height here, so they change only
        // through this setter.
        iconPosition.radius = targetHeight * 0.22f;
        mineralPosition.radius = targetHeight * 0.1f;
    }


    public void setType(UpgradeType type) {
        this.type = type;
    }


    public void syncBarFactor() {
        UpgradesContainer ic = getContainer();
        UpgradeType currentResearch = ic.researchType;

        boolean shouldBeFullyShown = ic.researching && currentResearch == type;
        // Each check only starts an animation when the factor is not already heading that way, so
        // repeated polling does not restart it.
        if (shouldBeFullyShown && !barFactor.isInAppearState()) {
            barFactor.appear(MovementType.approach, 1);
        }
        if (!shouldBeFullyShown && !barFactor.isInDestroyState()) {
            barFactor.destroy(MovementType.approach, 1.5);
            // The level and price are reloaded whenever the bar starts hiding, since the research
            // may have just finished and raised the level.
            loadLevel();
            loadPrice();
        }
    }
}
