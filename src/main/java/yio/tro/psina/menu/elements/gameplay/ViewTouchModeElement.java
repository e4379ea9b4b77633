/*
 * Shows the localized name of the current touch mode as centered text with a padded plate, fading
 * it in and out through textFactor. onTouchModeSet is the entry point: a mode with a name key
 * replaces the text and starts the fade-in, and a mode without one starts the fade-out. onMove
 * advances the factor, centers the text and pads the plate, in that order. It never handles
 * touches or actions.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Banner at the top of the screen naming the current touch mode. Modes without a name key hide
 * it. It takes no touches.
 */
public class ViewTouchModeElement extends InterfaceElement<ViewTouchModeElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public FactorYio textFactor;


    public ViewTouchModeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        // Starts with an empty, measured string so that position and bounds can be computed before
        // any mode is set.
        title.setString("");
        title.updateMetrics();
        incBounds = new RectangleYio();
        textFactor = new FactorYio();
    }


    /**
     * A null key fades the banner out and keeps the old text for the fade. A new name fades in.
     */
    public void onTouchModeSet(TouchMode touchMode) {
        String nameKey = touchMode.getNameKey();
        if (nameKey == null) {
            textFactor.destroy(MovementType.lighty, 3);
            return;
        }
        title.setString(LanguagesManager.getInstance().getString(nameKey));
        title.updateMetrics();
        // appear is called for every named mode, including a switch between two named modes while
        // the banner is already shown.
        textFactor.appear(MovementType.approach, 2);
    }


    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Pads the plate by 1.5% of the UI frame width around the title.
        incBounds.increase(0.015f * Yio.uiFrame.width);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderViewTouchModeElement;
    }


    @Override
    protected ViewTouchModeElement getThis() {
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
        // The fade only progresses here, because onMove is where the factor is moved each frame.
        textFactor.move();
        updateTitlePosition();
        updateIncBounds();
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
