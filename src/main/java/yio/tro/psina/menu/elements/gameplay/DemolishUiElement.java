/*
 * A floating "demolish" button tied to one building. On appear it picks an off-screen origin and a
 * target by building type: the top-left corner for storage, bottom centre for the rest. Each frame
 * it slides between the two on separate horizontal and vertical factors. Position, caption, padded
 * box and touch area are recomputed in that order, because each step reads the one before it.
 * Tapping it kills the building if it is still alive and closes the building UIs through the menu
 * switcher.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class DemolishUiElement extends InterfaceElement<DemolishUiElement>{

    public FactorYio sizeFactor;
    /**
     * Chosen per building type in updateBackgroundAlpha: storage 0.45, house 0.50, others 0.40.
     */
    public float backgroundAlpha;

    Building parentBuilding;
    public FactorYio horizontalFactor, verticalFactor;
    PointYio origin, position;
    CircleYio target;
    public RectangleYio touchArea;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;
    /**
     * True from a touchDown inside touchArea until the next touchUp or destroy. It also freezes
     * the selection highlight.
     */
    boolean touchedCurrently;


    public DemolishUiElement(MenuControllerYio menuControllerYio) {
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


    private void moveSelection() {
        // While the finger is down the selection engine is not advanced, so the highlight applied
        // in touchDown does not fade.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void onClick() {
        // Prevents killing a building that already died while the button was shown.
        if (!parentBuilding.isAlive()) return;

        getObjectsLayer().buildingsManager.kill(parentBuilding, null);
        MenuSwitcher.getInstance().destroyAllBuildingsUIs();
    }


    private void updateBackgroundAlpha() {
        switch (parentBuilding.type) {
            case storage:
                backgroundAlpha = 0.45f;
                break;
            case house:
                backgroundAlpha = 0.50f;
                break;
            default:
                backgroundAlpha = 0.40f;
                break;
        }
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // The padding scales with sizeFactor, so the box grows in on appear and shrinks on
        // destroy.
        incBounds.increase(sizeFactor.getValue() * 0.02f * Yio.uiFrame.height);
    }


    private void updateOrigin() {
        switch (parentBuilding.type) {
            case storage:
                // Storage buttons fly in from beyond the top-left corner, matching their top-left
                // target.
                origin.set(Yio.uiFrame.width * -0.1f, 1.1f * GraphicsYio.height);
                break;
            default:
                // Every other type rises from below the bottom edge at screen centre.
                origin.set(GraphicsYio.width / 2, -0.1f * GraphicsYio.height);
                break;
        }
    }


    private void updatePosition() {
        // Linear interpolation per axis. The vertical factor uses speed 3 and the horizontal one
        // speed 2, so the two axes progress at different rates. Example: origin.x 0, target.x 100
        // and a horizontal value of 0.5 give x = 50.
        position.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        position.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
    }


    private void updateTarget() {
        switch (parentBuilding.type) {
            case storage:
                float margin = 0.03f * GraphicsYio.height;
                // Places the caption's box a margin of 3% of screen height from the left and top
                // edges; the centre is offset by half the caption size.
                target.center.x = margin + title.width / 2;
                target.center.y = GraphicsYio.height - margin - title.height / 2;
                break;
            default:
                target.center.x = GraphicsYio.width * 0.5f;
                // Keeps the caption a little above the bottom edge: its centre sits 4% of screen
                // height plus half its height up.
                target.center.y = GraphicsYio.height * 0.04f + title.height / 2;
                break;
        }
    }


    private void updateTitlePosition() {
        title.position.x = position.x - title.width / 2;
        // position is the caption's centre; adding half the height puts title.position half a
        // height above it.
        title.position.y = position.y + title.height / 2;
        title.updateBounds();
    }


    private void updateTouchArea() {
        touchArea.setBy(incBounds);
        // The touch area extends a further 2% of UI height past the visible box, so near-misses
        // still register.
        touchArea.increase(Yio.uiFrame.height * 0.02f);
    }


    @Override
    protected DemolishUiElement getThis() {
        return this;
    }


    @Override
    public void onDestroy() {
        // Only sizeFactor is destroyed, so the button shrinks where it stands instead of flying
        // back to its origin.
        sizeFactor.destroy(MovementType.lighty, 4);
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        // Resetting before appear restarts every animation from the origin each time the element
        // is shown.
        verticalFactor.reset();
        horizontalFactor.reset();
        sizeFactor.reset();

        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
        // Origin and target depend on parentBuilding, so setParentBuilding must be called before
        // the element appears.
        updateOrigin();
        updateTarget();
        updateBackgroundAlpha();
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
        // The touch is claimed only inside touchArea; returning false lets other elements handle
        // touches elsewhere.
        touchedCurrently = touchArea.isPointInside(currentTouch);
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;

        touchedCurrently = false;
        // onClick runs only if the inherited isClicked check passes; otherwise the release just
        // ends the touch.
        if (isClicked()) {
            onClick();
        }

        return true;
    }


    public DemolishUiElement setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDemolishUiElement;
    }


    public float getCornerRadius() {
        // The radius is capped at half the box height, so corners never exceed a pill shape, and
        // at 2.5% of UI width otherwise.
        return Math.min(incBounds.height / 2, Yio.uiFrame.width * 0.025f);
    }
}
