/*
 * An interface element that keeps one rectangle per Direction value, created once in the
 * constructor, for MenuRenders.renderEdgeScrollingElement to draw. Its lifecycle methods do
 * nothing and every touch handler returns false, so it never claims input or starts an action. The
 * areas array is public, and nothing in this class writes to the rectangles after they are
 * created.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.RectangleYio;

/**
 * One area per Direction, indexed by its ordinal.
 */
public class EdgeScrollingElement extends InterfaceElement<EdgeScrollingElement> {

    public RectangleYio[] areas;


    public EdgeScrollingElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        // Sized from Direction.values(), so the ordinal of any Direction is a valid index.
        areas = new RectangleYio[Direction.values().length];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new RectangleYio();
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


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {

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
