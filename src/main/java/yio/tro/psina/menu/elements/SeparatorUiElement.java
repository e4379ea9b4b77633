/*
 * A thin horizontal line element that takes no touches and performs no action, sizing itself when
 * it gets a parent.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

public class SeparatorUiElement extends InterfaceElement<SeparatorUiElement> {

    public SeparatorUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSeparatorUiElement;
    }


    @Override
    protected SeparatorUiElement getThis() {
        return this;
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
    public SeparatorUiElement setParent(InterfaceElement parent) {
        super.setParent(parent);
        // The size is applied here, so any size set before setParent is replaced: 0.4 wide and a
        // height converted from 0.002.
        setSize(0.4, GraphicsYio.convertToHeight(0.002));
        return this;
    }
}
