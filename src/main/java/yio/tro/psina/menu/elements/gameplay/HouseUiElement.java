/*
 * Shows a floating "demolish" label for a building: on appear it starts at the current touch point
 * and glides toward a spot near the screen center, and a click on the label kills the building. A
 * click anywhere closes the house UI scene. Three factors drive the motion. Each onMove advances
 * them, then rebuilds position, title, highlight bounds and touch area in that order, since each
 * step reads the result of the one before. setParentBuilding must be called before the element can
 * be clicked.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class HouseUiElement extends InterfaceElement<HouseUiElement> {

    /**
     * sizeFactor scales the padding of incBounds, so the backdrop grows in on appear and shrinks
     * away on destroy; the horizontal and vertical factors move the label from origin to target
     * separately per axis.
     */
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    PointYio origin;
    CircleYio target;
    PointYio position;
    public RectangleYio touchArea;
    public RectangleYio incBounds;
    public RenderableTextYio title;
    /**
     * True between touchDown and touchUp; it holds the selection highlight still and is cleared on
     * appear and on destroy.
     */
    boolean touchedCurrently;
    Building parentBuilding;
    public SelectionEngineYio selectionEngineYio;
    boolean buttonTouched;


    public HouseUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();

        origin = new PointYio();
        target = new CircleYio();
        position = new PointYio();
        touchArea = new RectangleYio();
        incBounds = new RectangleYio();

        selectionEngineYio = new SelectionEngineYio();

        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("demolish"));
        title.updateMetrics();
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;

        // touchDown returns true even when the press misses touchArea, so the element takes every
        // touch while shown. The miss is kept in buttonTouched and turns into closing the scene on
        // release.
        buttonTouched = touchArea.isPointInside(currentTouch);
        if (buttonTouched) {
            selectionEngineYio.applySelection();
        }

        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;

        if (isClicked()) {
            onClick();
        }

        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    private void moveSelection() {
        // The highlight fades only while no finger is down, so it stays lit for the whole press.
        if (touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void onClick() {
        if (!buttonTouched) {
            Scenes.houseUI.destroy();
            return;
        }

        // The isAlive guard skips the kill if the building died while the label was open; the
        // scene is closed either way.
        if (parentBuilding.isAlive()) {
            getObjectsLayer().buildingsManager.kill(parentBuilding, null);
        }

        Scenes.houseUI.destroy();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // The padding scales with sizeFactor, so the backdrop grows out of the bare text bounds as
        // sizeFactor rises. touchArea then adds a fixed margin of 0.02 of the UI frame height on
        // top.
        incBounds.increase(0.02f * sizeFactor.getValue() * Yio.uiFrame.height);
    }


    private void updatePosition() {
        // At factor 0 the label sits on origin, at 1 on target.center; each axis uses its own
        // factor.
        position.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        position.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
    }


    public HouseUiElement setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
        return this;
    }


    @Override
    protected HouseUiElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

        verticalFactor.reset();
        horizontalFactor.reset();
        sizeFactor.reset();

        // The axes get different speeds (vertical 3, horizontal 2), so they reach the target at
        // different moments rather than moving in lockstep. Each factor is reset first so the
        // animation restarts from origin.
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);

        // origin is the touch that opened the scene, so the label starts under the finger.
        origin.setBy(menuControllerYio.currentTouchPoint);
        updateTarget();

        touchedCurrently = false;
    }


    private void updateTarget() {
        target.center.x = GraphicsYio.width * 0.5f;
        target.center.y = GraphicsYio.height * 0.5f;
        // Target stays horizontally centered and moves 40% of the way from the screen middle
        // toward the touch's height. For height 1000 and a touch at y 200, this gives 500 + (200 -
        // 500) * 0.4 = 380.
        target.center.y += (menuControllerYio.currentTouchPoint.y - target.center.y) * 0.4f;
    }


    @Override
    public void onDestroy() {
        // Only sizeFactor is destroyed, so the label shrinks where it stands instead of travelling
        // back to origin.
        sizeFactor.destroy(MovementType.lighty, 4d);

        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderHouseUiElement;
    }


    @Override
    public void onMove() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        updatePosition();
        updateTitlePosition();
        updateIncBounds();
        updateTouchArea();
        moveSelection();
    }


    private void updateTitlePosition() {
        // Shifting x by half the measured width centers the text on position horizontally; y is
        // raised by half the text height.
        title.position.x = position.x - title.width/2;
        title.position.y = position.y + title.height/2;
        title.updateBounds();
    }


    private void updateTouchArea() {
        touchArea.setBy(incBounds);
        touchArea.increase(Yio.uiFrame.height * 0.02f);
    }


    public float getCornerRadius() {
        // Capped at half the height so the corners cannot overlap. With incBounds 40 high and a UI
        // width of 1000, the radius is min(20, 25) = 20, giving fully rounded ends.
        return Math.min(incBounds.height / 2, Yio.uiFrame.width * 0.025f);
    }
}
