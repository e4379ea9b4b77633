/*
 * A pop-up "self_detonation" button that grows out of the current touch point and travels toward
 * mid-screen, pulled part of the way toward the touch's height. While shown it captures every
 * touch. A release inside the button kills the parent building if alive; a release elsewhere only
 * dismisses it. Either path ends by destroying the first-aid-post scene. The per-frame chain of
 * position, caption, padded box and touch area runs in that order.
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

public class FirstAidPostUiElement extends InterfaceElement<FirstAidPostUiElement>{

    Building parentBuilding;
    public FactorYio sizeFactor, horizontalFactor, verticalFactor;
    PointYio origin, position;
    CircleYio target;
    public RectangleYio touchArea;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;
    boolean touchedCurrently;
    /**
     * Records whether the latest touchDown landed inside touchArea; onClick uses it to choose
     * between detonating and dismissing.
     */
    boolean buttonTouched;


    public FirstAidPostUiElement(MenuControllerYio menuControllerYio) {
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
        title.setString(LanguagesManager.getInstance().getString("self_detonation"));
        title.updateMetrics();
    }


    private void moveSelection() {
        // Holding the finger down freezes the selection highlight.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void onClick() {
        // A click outside the button just closes the pop-up without touching the building.
        if (!buttonTouched) {
            Scenes.firstAidPostUI.destroy();
            return;
        }

        // The building may already be dead, so kill is skipped then, but the scene is still
        // closed.
        if (parentBuilding.isAlive()) {
            getObjectsLayer().buildingsManager.kill(parentBuilding, null);
        }
        Scenes.firstAidPostUI.destroy();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(sizeFactor.getValue() * 0.02f * Yio.uiFrame.height);
    }


    private void updatePosition() {
        position.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        position.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
    }


    private void updateTarget() {
        target.center.x = GraphicsYio.width * 0.5f;
        target.center.y = GraphicsYio.height * 0.5f;
        // Pulls the target 40% of the way from screen middle toward the touch's y. Example: height
        // 1000 and touch y 200 give 500 + (200-500)*0.4 = 380.
        target.center.y += (menuControllerYio.currentTouchPoint.y - target.center.y) * 0.4f;
    }


    private void updateTitlePosition() {
        title.position.x = position.x - title.width / 2;
        title.position.y = position.y + title.height / 2;
        title.updateBounds();
    }


    private void updateTouchArea() {
        touchArea.setBy(incBounds);
        touchArea.increase(Yio.uiFrame.height * 0.02f);
    }


    @Override
    protected FirstAidPostUiElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {
        // Only sizeFactor is destroyed, so the button shrinks in place rather than returning to
        // the touch point.
        sizeFactor.destroy(MovementType.lighty, 4);
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        verticalFactor.reset();
        horizontalFactor.reset();
        sizeFactor.reset();

        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
        // The button starts at the touch point, and updateTarget also reads it, so
        // currentTouchPoint must hold the opening tap when onAppear runs.
        origin.setBy(menuControllerYio.currentTouchPoint);
        updateTarget();
        touchedCurrently = false;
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


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        // Always returns true: while visible this element consumes every touch, so a tap anywhere
        // else goes to onClick's dismiss path.
        touchedCurrently = true;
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
        // The inherited isClicked check gates both detonation and dismissal.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    public FirstAidPostUiElement setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderFirstAidPostUiElement;
    }


    public float getCornerRadius() {
        // Same cap as the other buttons: at most half the box height or 2.5% of UI width.
        return Math.min(incBounds.height / 2, Yio.uiFrame.width * 0.025f);
    }
}
