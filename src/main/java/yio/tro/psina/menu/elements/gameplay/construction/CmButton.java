/*
 * Lays out one button of the construction menu on each frame: its shown circle slides up and grows
 * as the parent menu's appear factor rises, and the icon, touch circle, price text, mineral icon
 * and price background are all derived from that circle in move(). The parent element supplies the
 * appear factor and the touchedCurrently flag. onAppear resets the selection and price animations,
 * so the price lifts in again once the menu factor passes pCut. initRadius must run after
 * buildingType is set, because the icon scale is looked up from it.
 */
package yio.tro.psina.menu.elements.gameplay.construction;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class CmButton {

    ConstructionMenuElement constructionMenuElement;
    public BuildingType buildingType;
    public CircleYio viewPosition;
    public CircleYio touchPosition;
    CircleYio position;
    public CircleYio iconPosition;
    public CircleYio mineralPosition;
    public SelectionEngineYio selectionEngineYio;
    /**
     * Drives the swell of the touch circle after a selection; it restarts from zero in
     * applySelection.
     */
    private FactorYio srFactor;
    float iconMultiplier;
    public RenderableTextYio priceText;
    public RectangleYio priceBounds;
    public FactorYio priceFactor; // 0 - price is hidden, 1 - maximum price display
    /**
     * Value of the menu's appear factor at which the price starts to show.
     */
    private float pCut;
    /**
     * Gap used around the price text and mineral icon, 1% of the UI width.
     */
    private float pDelta;
    /**
     * A hidden button never reports a touch.
     */
    public boolean hidden;


    public CmButton(ConstructionMenuElement constructionMenuElement) {
        this.constructionMenuElement = constructionMenuElement;
        viewPosition = new CircleYio();
        position = new CircleYio();
        iconPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchPosition = new CircleYio();
        priceText = new RenderableTextYio();
        priceText.setFont(Fonts.miniFont);
        mineralPosition = new CircleYio();
        priceFactor = new FactorYio();
        priceBounds = new RectangleYio();
        pDelta = Yio.uiFrame.width * 0.01f;
        srFactor = new FactorYio();
        hidden = false;
    }


    private void checkToLaunchPriceFactor() {
        // Launching only when not already appearing keeps the animation from restarting every
        // frame; onAppear resets it, so it runs again on each menu appearance.
        if (priceFactor.isInAppearState()) return;
        if (constructionMenuElement.getFactor().getValue() < pCut) return;
        priceFactor.appear(MovementType.approach, 1);
    }


    public static double getIconScale(BuildingType buildingType) {
        switch (buildingType) {
            case house:
                return 0.85;
            case converter_scissors:
            case bunker:
            case storage:
            case first_aid_post:
                return 0.9;
            case intelligence_service:
                return 1.2;
        }
        // Any building type not listed keeps its icon at full scale.
        return 1;
    }


    private void moveSelection() {
        // While a finger is down the selection highlight and touch swell are frozen.
        if (constructionMenuElement.touchedCurrently) return;
        selectionEngineYio.move();
        srFactor.move();
    }


    private void updateIconPosition() {
        iconPosition.setBy(viewPosition);
        // The radius is scaled by 0.5 times the building's icon scale, so a house icon gets 0.425
        // of the shown radius.
        iconPosition.radius *= iconMultiplier;
    }


    private void updatePriceBounds() {
        // Reads the text bounds and mineral radius that updatePricePosition set in the same frame,
        // so it must run after it.
        priceBounds.setBy(priceText.bounds);
        // Widens the box to the left by the mineral icon's diameter plus one gap, then pads it by
        // pDelta on every side.
        priceBounds.x -= mineralPosition.radius * 2 + pDelta;
        priceBounds.width += mineralPosition.radius * 2 + pDelta;
        priceBounds.increase(pDelta);
    }


    private void updatePricePosition() {
        priceText.position.x = viewPosition.center.x - priceText.width / 2;
        priceText.position.y = viewPosition.center.y - viewPosition.radius * 0.93f;
        // While the price is appearing it sits higher: at factor 0 it is lifted by half the view
        // radius, and it sinks into place as the factor reaches 1.
        if (priceFactor.getValue() < 1) priceText.position.y += viewPosition.radius * 0.5f * (1 - priceFactor.getValue());
        mineralPosition.radius = priceText.height * 0.48f;
        mineralPosition.center.y = priceText.position.y - priceText.height / 2;
        // The mineral icon starts one gap plus its radius left of the text; the next two lines
        // shift both right by half of the extra width (radius + pDelta/2), so the icon and text
        // together stay centered on the button.
        mineralPosition.center.x = priceText.position.x - pDelta - mineralPosition.radius;
        priceText.position.x += mineralPosition.radius + pDelta / 2;
        mineralPosition.center.x += mineralPosition.radius + pDelta / 2;
        priceText.updateBounds();
    }


    private void updateTouchPosition() {
        touchPosition.setBy(viewPosition);
        // The radius comes from the full layout radius, not the shrunken view radius, so the touch
        // circle stays full size while the button animates.
        touchPosition.radius = position.radius;
        // Ranges from 1.3 to 1.5 times the radius as srFactor goes from 0 to 1.
        touchPosition.radius *= 1.3f + 0.2f * srFactor.getValue();
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        FactorYio factorYio = constructionMenuElement.getFactor();
        if (factorYio.getValue() == 1) return;
        // Below a factor of 1 the button is pushed down and shrunk: at factor 0.5 it sits three
        // radii lower at 0.75 of its size, at factor 0 six radii lower at half size.
        viewPosition.center.y -= 6 * position.radius * (1 - factorYio.getValue());
        viewPosition.radius *= 1 - 0.5f * (1 - factorYio.getValue());
    }


    public void applySelection() {
        selectionEngineYio.applySelection();
        // Resetting first makes the swell restart from zero on every selection.
        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    public void initIconAngle() {
        switch (ConstructionPlan.getConstructionType(buildingType)) {
            // Every construction type except bone gets a mineral icon angle of pi/6.
            default:
                mineralPosition.angle = Math.PI / 6;
                break;
            case bone:
                break;
        }
    }


    void initRadius() {
        position.radius = Yio.uiFrame.width * 0.08f;
        // Reads buildingType, so it must be set before this is called.
        iconMultiplier = (float) (0.5 * getIconScale(buildingType));
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        if (hidden) return false;
        // The test is a square around the center: x and y distances are checked separately, so
        // corners outside the circle still count.
        if (Math.abs(touchPoint.x - touchPosition.center.x) > touchPosition.radius) return false;
        if (Math.abs(touchPoint.y - touchPosition.center.y) > touchPosition.radius) return false;
        return true;
    }


    void move() {
        // View position goes first because the icon, touch and price layouts are all derived from
        // it.
        updateViewPosition();
        updateIconPosition();
        updateTouchPosition();
        moveSelection();
        priceFactor.move();
        updatePricePosition();
        updatePriceBounds();
        checkToLaunchPriceFactor();
    }


    void onAppear() {
        selectionEngineYio.reset();
        priceFactor.reset();
    }


    public void setPCut(float pCut) {
        this.pCut = pCut;
    }


    public void setPriceText(int value) {
        priceText.setString("" + value);
        // Metrics give the width and height that updatePricePosition uses to center the text.
        priceText.updateMetrics();
    }
}
