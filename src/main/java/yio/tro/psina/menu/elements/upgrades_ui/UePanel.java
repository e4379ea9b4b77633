/*
 * Draws an animated panel that grows out of a touch point and settles at a target point. Its
 * centre is the hook, which slides from origin toward target: horizontalFactor and verticalFactor
 * drive the two axes separately, so the path can curve. The owning element sets origin after reset
 * and sets target after that. Each move call advances all four factors, then recomputes the hook,
 * the rectangle and the two labels in that order, because each step reads the result of the one
 * before.
 */
package yio.tro.psina.menu.elements.upgrades_ui;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class UePanel implements ReusableYio {

    UpgradesUiElement upgradesUiElement;
    public RectangleYio position;
    public RenderableTextYio title;
    public RenderableTextYio gearsText;
    public FactorYio sizeFactor;
    public FactorYio textFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    /**
     * target is where the panel should settle and hook is where its centre is now. origin is the
     * point the hook starts from.
     */
    CircleYio target, hook;
    PointYio origin;
    int maxValue;
    public float targetWidth;
    public float targetHeight;
    int currentValue;
    RepeatYio<UePanel> repeatUpdateGears;

    public UePanel(UpgradesUiElement upgradesUiElement) {
        this.upgradesUiElement = upgradesUiElement;

        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        hook = new CircleYio();
        position = new RectangleYio();
        textFactor = new FactorYio();

        // The full size when sizeFactor reaches 1. The rows are also sized from targetHeight when
        // the owning element builds them, so changing it here changes the row heights too.
        targetWidth = Yio.uiFrame.width * 0.8f;
        targetHeight = Yio.uiFrame.height * 0.4f;
        currentValue = -1;
        gearsText = new RenderableTextYio();
        gearsText.setFont(Fonts.miniFont);

        initTitle();
        initRepeats();
    }


    private void initRepeats() {
        // Refreshes the gear count from move with a period argument of 60, instead of recounting
        // the storages on every frame.
        repeatUpdateGears = new RepeatYio<UePanel>(this, 60) {
            @Override
            public void performAction() {
                parent.updateGearsText();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setString(LanguagesManager.getInstance().getString("upgrades"));
        title.setFont(Fonts.miniFont);
        title.updateMetrics();
    }


    private void moveGearsText() {
        gearsText.position.x = position.x + position.width / 2 - gearsText.width / 2;
        // The label rises above the panel's top edge as textFactor grows, up to 2% of the UI
        // width, so the text slides up while the panel opens.
        float delta = textFactor.getValue() * 0.02f * Yio.uiFrame.width;
        gearsText.position.y = position.y + position.height + delta + gearsText.height;
        gearsText.updateBounds();
    }


    private void moveTitle() {
        title.position.x = position.x + Yio.uiFrame.width * 0.02f;
        float delta = textFactor.getValue() * 0.02f * Yio.uiFrame.width;
        title.position.y = position.y + position.height + delta + title.height;
        title.updateBounds();
    }


    private void updateHook() {
        // Linear interpolation on each axis. With origin (100,200), target (300,400), horizontal
        // 0.5 and vertical 0.25, the hook is at (200,250).
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
    }


    public void applyTouch(PointYio touchPoint) {
        System.out.println("UePanel.applyTouch");
    }


    public float getCornerRadius() {
        // Caps the radius at half the panel width so a small, still-growing panel never gets
        // corners wider than itself. With a UI width of 1000 the cap is 20, so a 30-wide panel
        // gets 15.
        return Math.min(position.width / 2, Yio.uiFrame.width * 0.02f);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // The panel is never reported as ready for removal.
        return false;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    void launchFactorsOnAppear() {
        verticalFactor.appear(MovementType.inertia, 1.8);
        horizontalFactor.appear(MovementType.inertia, 1.5);
        sizeFactor.appear(MovementType.approach, 2.5);
        textFactor.appear(MovementType.inertia, 0.66);
    }


    void move() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        textFactor.move();

        // The hook must be updated before updatePosition, because the rectangle is centred on it.
        updateHook();
        updatePosition();
        moveTitle();
        repeatUpdateGears.move();
        moveGearsText();
    }


    @Override
    public void reset() {
        // This clears origin, so the caller has to set origin again after reset, not before.
        // currentValue and the text contents are not touched.
        sizeFactor.reset();
        horizontalFactor.reset();
        verticalFactor.reset();
        origin.reset();
        target.reset();
        hook.reset();
        position.reset();
        maxValue = 0;
        textFactor.reset();
    }


    public void updateGearsText() {
        Faction currentFaction = upgradesUiElement.getObjectsLayer().factionsWorker.humanFaction;
        // Counts the gears held in the human faction's storages. The metrics are updated before
        // moveGearsText because centring needs the new text width.
        int valueNow = upgradesUiElement.getObjectsLayer().upgradesManager.countGearsInStorages(currentFaction);
        gearsText.setString("" + valueNow);
        gearsText.updateMetrics();
        moveGearsText();
    }


    void updatePosition() {
        float f = sizeFactor.getValue();
        // While the whole element is being destroyed, its fade value also scales the size, so the
        // panel shrinks as it disappears. For example, sizeFactor 1 and an element factor of 0.5
        // give half width and half height.
        if (upgradesUiElement.getFactor().isInDestroyState()) {
            f *= upgradesUiElement.getFactor().getValue();
        }

        position.height = targetHeight * f;
        position.width = f * targetWidth;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }
}
