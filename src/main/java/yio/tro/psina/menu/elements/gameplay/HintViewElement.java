/*
 * A top-of-screen banner that shows the hint of the first pending script step, optionally with an
 * icon to the right of the text. repeatSync periodically calls sync, which compares whether a hint
 * should be shown with the state of lifeFactor. It fades the banner out, or loads new text and
 * icon and fades it in. Each frame lays out caption and icon, pads the box, then derives a mask
 * whose width scales with lifeFactor. The banner never takes touches.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.scripts.ScriptsManager;
import yio.tro.psina.game.general.scripts.SmCondition;
import yio.tro.psina.game.general.scripts.SmStep;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class HintViewElement extends InterfaceElement<HintViewElement>{

    public RenderableTextYio title;
    public FactorYio lifeFactor;
    public RectangleYio incBounds;
    public RectangleYio maskPosition;
    public CircleYio iconPosition;
    public HveIconType iconType;
    /**
     * Padding around the caption; half of it also serves as the gap between text and icon.
     */
    private float incOffset;
    RepeatYio<HintViewElement> repeatSync;


    public HintViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        initRepeats();
        lifeFactor = new FactorYio();
        incBounds = new RectangleYio();
        maskPosition = new RectangleYio();
        iconPosition = new CircleYio();
        incOffset = Yio.uiFrame.width * 0.02f;
        initTitle();
    }


    private String generateTitleString(SmCondition step) {
        return LanguagesManager.getInstance().getString(step.hintKey);
    }


    private void initRepeats() {
        repeatSync = new RepeatYio<HintViewElement>(this, 5) {
            @Override
            public void performAction() {
                // parent is the element passed to the RepeatYio constructor.
                parent.sync();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
    }


    private void updateIconAndTitlePositions() {
        // The caption's top is fixed at 88% of UI height.
        title.position.y = Yio.uiFrame.height * 0.88f;

        if (iconType == null) {
            // Without an icon the caption is simply centred within the element's position
            // rectangle.
            title.centerHorizontal(position);
            title.updateBounds();
            return;
        }

        // Centres caption plus gap plus icon as one group. Example: caption 200, incOffset 20 (gap
        // 10), radius 15 give a width of 240, so the caption starts at W/2-120 and the icon centre
        // is 225 past it.
        float interval = incOffset / 2;
        float elementsWidth = title.width + interval + 2 * iconPosition.radius;
        title.position.x = GraphicsYio.width / 2 - elementsWidth / 2;
        title.updateBounds();
        iconPosition.center.x = title.position.x + title.width + interval + iconPosition.radius;
        // The caption's position is its top, so subtracting half its height aligns the icon with
        // the text's middle.
        iconPosition.center.y = title.position.y - title.height / 2;
    }


    private void updateIconRadius() {
        // A zero radius without an icon makes the width terms elsewhere vanish.
        iconPosition.radius = 0;
        if (iconType == null) return;

        iconPosition.radius = Yio.uiFrame.height * 0.015f;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(incOffset);

        if (iconType != null) {
            // The padding already leaves incOffset on the right, which covers the icon gap of
            // incOffset/2, so only the icon diameter is added.
            incBounds.width += 2 * iconPosition.radius;
        }
    }


    private void updateMaskPosition() {
        maskPosition.setBy(incBounds);
        maskPosition.width *= lifeFactor.getValue();
        // The mask is re-centred on the screen, so it opens from the middle outward as lifeFactor
        // rises.
        maskPosition.x = GraphicsYio.width / 2 - maskPosition.width / 2;
    }


    @Override
    protected HintViewElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onMove() {
        repeatSync.move();
        lifeFactor.move();
        updateIconAndTitlePositions();
        updateIncBounds();
        updateMaskPosition();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderHintViewElement;
    }


    void sync() {
        // The hint is visible but no longer wanted, so it starts fading; the early return keeps a
        // re-show from happening in the same sync.
        if (lifeFactor.isInAppearState() && !shouldBeAlive()) {
            lifeFactor.destroy(MovementType.lighty, 3);
            return;
        }

        // New text is loaded only once the old banner has nearly vanished (progress under 0.1), so
        // text never swaps while still readable.
        if (!lifeFactor.isInAppearState() && lifeFactor.getProgress() < 0.1) {
            if (shouldBeAlive()) {
                lifeFactor.appear(MovementType.approach, 3);
                // The cast holds because shouldBeAlive returns true only when the first step is an
                // SmCondition.
                SmCondition step = (SmCondition) getObjectsLayer().scriptsManager.steps.get(0);
                title.setString(generateTitleString(step));
                title.updateMetrics();
                iconType = step.iconType;
                updateIconRadius();
            }
        }
    }


    boolean shouldBeAlive() {
        // Hints hide while the message dialog is visible.
        if (Scenes.messageDialog.isCurrentlyVisible()) return false;

        ScriptsManager scriptsManager = getObjectsLayer().scriptsManager;
        // With no steps left, or with a first step that is not an unready SmCondition, no hint is
        // shown.
        if (scriptsManager.steps.size() == 0) return false;

        SmStep step = scriptsManager.steps.get(0);
        if (!(step instanceof SmCondition)) return false;

        SmCondition condition = (SmCondition) step;
        if (condition.isReady()) return false;

        // An empty hintKey means the condition carries no hint, so the banner stays hidden.
        if (condition.hintKey.length() > 0) return true;

        return false;
    }


    public void onSmConditionSatisfied() {
        // Starts hiding at once instead of waiting for the next periodic sync.
        lifeFactor.destroy(MovementType.lighty, 3);
    }
}
