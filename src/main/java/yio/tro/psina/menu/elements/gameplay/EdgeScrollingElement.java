package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Camera panning with the mouse: one thin area along each edge of the element, indexed by
 * Direction ordinal. While the pointer hovers an area, that direction is held in the game's steam
 * specifics manager, which moves the camera.
 */
public class EdgeScrollingElement extends InterfaceElement<EdgeScrollingElement> {

    public RectangleYio[] areas;
    boolean[] activeStates;


    public EdgeScrollingElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        areas = new RectangleYio[Direction.values().length];
        activeStates = new boolean[Direction.values().length];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new RectangleYio();
        }
    }


    private void updateAreas() {
        float thickness = 0.015f * Yio.uiFrame.width;
        for (Direction direction : Direction.values()) {
            RectangleYio area = areas[direction.ordinal()];
            area.setBy(viewPosition);
            switch (direction) {
                case up:
                    area.y = viewPosition.y + viewPosition.height - thickness;
                    area.height = thickness;
                    break;
                case right:
                    area.x = viewPosition.x + viewPosition.width - thickness;
                    area.width = thickness;
                    break;
                case down:
                    area.height = thickness;
                    break;
                case left:
                    area.width = thickness;
                    break;
            }
        }
    }


    private void checkHoverPosition() {
        for (Direction direction : Direction.values()) {
            int i = direction.ordinal();
            boolean hovered = areas[i].isPointInside(menuControllerYio.hoverPosition);
            if (hovered == activeStates[i]) continue;
            setActiveState(direction, hovered);
        }
    }


    private void setActiveState(Direction direction, boolean active) {
        activeStates[direction.ordinal()] = active;
        if (active) {
            menuControllerYio.yioGdxGame.steamSpecificsManager.activate(direction);
        } else {
            menuControllerYio.yioGdxGame.steamSpecificsManager.deactivate(direction);
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEdgeScrollingElement;
    }


    @Override
    protected EdgeScrollingElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {

    }


    /**
     * Held directions are released, so the camera stops when the element goes away.
     */
    @Override
    public void onDestroy() {
        for (Direction direction : Direction.values()) {
            if (!activeStates[direction.ordinal()]) continue;
            setActiveState(direction, false);
        }
    }


    @Override
    public void onMove() {
        updateAreas();
        checkHoverPosition();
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
