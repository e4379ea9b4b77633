/*
 * An interface element that exists only to be drawn, by the darken renderer and with no appearing
 * animation. Every touch handler and checkToPerformAction returns false, so it never reports input
 * as handled or triggers an action. Its lifecycle hooks are empty, so it keeps no state beyond
 * what InterfaceElement holds.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class DarkenElement extends InterfaceElement<DarkenElement> {

    public DarkenElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        setAnimation(AnimationYio.none);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDarkenElement;
    }


    @Override
    protected DarkenElement getThis() {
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
