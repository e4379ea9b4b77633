/*
 * Render for scrollable areas; both methods are empty, so the area loads nothing and draws nothing
 * of its own.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;

/**
 * The area itself is invisible.
 */
public class RenderScrollableAreaYio extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }
}
