/*
 * Draws the icon of the selected building type in a circle centered in the element.
 * setBuildingType stores the type and restarts iconFactor from zero. Each onMove advances the
 * factor before recomputing the circle, so the icon grows back to full size after every change.
 * buildingType stays null until it is set, and touches and actions are never handled.
 */
package yio.tro.psina.menu.elements.gameplay.construction;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Round indicator showing the icon of the building type being placed. The icon pops in each time
 * the type changes. It takes no touches.
 */
public class BtIndicatorElement extends InterfaceElement<BtIndicatorElement> {

    public BuildingType buildingType;
    public CircleYio iconPosition;
    public FactorYio iconFactor;


    public BtIndicatorElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buildingType = null;
        iconPosition = new CircleYio();
        iconFactor = new FactorYio();
    }


    /**
     * The icon grows from 60% to 100% of its size while iconFactor appears.
     */
    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The full radius is 35% of the shorter side. In a 200 by 100 element that is 35, so right
        // after a type change the radius starts at 0.6 * 35 = 21.
        iconPosition.radius = 0.35f * Math.min(viewPosition.width, viewPosition.height);
        iconPosition.radius *= 0.6f + 0.4f * iconFactor.getValue();
    }


    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
        // Reset first, so the pop-in starts over even if the factor had already finished
        // appearing.
        iconFactor.reset();
        iconFactor.appear(MovementType.approach, 3);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderBtIndicatorElement;
    }


    @Override
    protected BtIndicatorElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        iconFactor.move();
        updateIconPosition();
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
}
