/*
 * Lays out and animates one icon-plus-label button inside TmButtonsElement. Each move() call
 * places the icon circle and the title around the hook point that the owning element sets. It then
 * derives three nested rectangles from the title bounds: incBounds covering icon and text, a
 * larger touchArea for hit tests, and selectionPosition for the highlight. applySelection restarts
 * the highlight animation, which holds still while the owning element reports a touch in progress.
 */
package yio.tro.psina.menu.elements.gameplay.tm_buttons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.Storage3xTexture;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class TbeInnerButton {

    TmButtonsElement tmButtonsElement;
    public TextureRegion iconTexture;
    public RenderableTextYio title;
    Reaction reaction;
    public CircleYio iconPosition;
    public RectangleYio incBounds;
    /**
     * Center point of the button, written by TmButtonsElement.updateHooks before move() runs.
     */
    PointYio hook;
    /**
     * Gap between icon and title, also used as right padding, set to 2% of the UI width.
     */
    float innerOffset;
    public SelectionEngineYio selectionEngineYio;
    private FactorYio srFactor;
    public RectangleYio selectionPosition;
    public RectangleYio touchArea;


    public TbeInnerButton(TmButtonsElement tmButtonsElement, String iconTextureName, String titleKey, Reaction reaction) {
        this.tmButtonsElement = tmButtonsElement;
        this.reaction = reaction;
        iconPosition = new CircleYio();
        loadIconTexture(iconTextureName);
        initTitle(titleKey);
        incBounds = new RectangleYio();
        hook = new PointYio();
        innerOffset = 0.02f * Yio.uiFrame.width;
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        srFactor = new FactorYio();
    }


    private AtlasLoader getGameplayAtlas() {
        return tmButtonsElement.getGameController().yioGdxGame.menuViewYio.gameplayAtlas;
    }


    private void initTitle(String titleKey) {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString(titleKey));
        title.updateMetrics();
    }


    private void loadIconTexture(String tName) {
        iconTexture = new Storage3xTexture(getGameplayAtlas(), tName).getNormal();
    }


    private void moveSelection() {
        // While a finger is still down on the element, the selection fade and swell stay frozen,
        // so the highlight holds until release.
        if (tmButtonsElement.touchedCurrently) return;
        selectionEngineYio.move();
        srFactor.move();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Extending left by the icon diameter plus the gap makes the box start at the icon's left
        // edge, because the title begins that far to the right of it.
        incBounds.increase(innerOffset + 2 * iconPosition.radius, Direction.left);
        incBounds.increase(innerOffset, Direction.right);
        incBounds.increase(0.03f * Yio.uiFrame.width);
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(incBounds);
        // Padding is a quarter of the height and grows to 0.35 of it as srFactor reaches 1, so a
        // fresh selection swells outward.
        selectionPosition.increase(incBounds.height * (0.25f + 0.1f * srFactor.getValue()));
    }


    private void updateTitleAndIconPositions() {
        float fullWidth = getFullWidth();
        float x0 = hook.x - fullWidth / 2;
        // The radius is 40% of the element's height, so the icon spans 80% of the bar.
        iconPosition.radius = tmButtonsElement.getViewPosition().height * 0.40f;
        iconPosition.center.x = x0 + iconPosition.radius;
        iconPosition.center.y = hook.y;
        title.position.x = iconPosition.center.x + iconPosition.radius + innerOffset;
        // Adding half the text height centers the line vertically on the hook.
        title.position.y = hook.y + title.height / 2;
        title.updateBounds();
    }


    private void updateTouchPosition() {
        touchArea.setBy(incBounds);
        touchArea.increase(0.04f * Yio.uiFrame.width);
    }


    public void applySelection() {
        selectionEngineYio.applySelection();
        // Resetting before appear restarts the swell from zero even if the button was already
        // selected.
        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    float getFullWidth() {
        return 2 * iconPosition.radius + 2 * innerOffset + title.width;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * Order matters: positions feed incBounds, which both the touch area and the selection
     * rectangle are built from.
     */
    void move() {
        updateTitleAndIconPositions();
        updateIncBounds();
        updateTouchPosition();
        moveSelection();
        updateSelectionPosition();
    }

}
