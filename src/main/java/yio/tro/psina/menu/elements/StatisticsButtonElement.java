/*
 * A square button that draws a centred icon and runs a Reaction when tapped. touchDown grabs the
 * touch if it falls inside the button or a small margin around it, and highlights the selection.
 * touchUp turns a click into a sound and a ready flag. The menu's next checkToPerformAction call
 * consumes that flag and performs the reaction once. The selection highlight keeps running only
 * while the button is not held.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.SelectionEngineYio;

public class StatisticsButtonElement extends InterfaceElement<StatisticsButtonElement> {

    public CircleYio iconPosition;
    public float cornerRadius;
    public SelectionEngineYio selectionEngineYio;

    Reaction reaction;
    /**
     * touchedCurrently tracks whether this button owns the active touch, and ready holds a click
     * until it is performed.
     */
    boolean touchedCurrently, ready;


    public StatisticsButtonElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        iconPosition = new CircleYio();
        cornerRadius = GraphicsYio.defCornerRadius;
        selectionEngineYio = new SelectionEngineYio();
        reaction = null;
    }


    private void moveSelection() {
        // The highlight fade is paused while the finger is down, so the button stays lit during
        // the press.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        ready = true;
    }


    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The icon is centred in the button, with a diameter of 70% of the button width.
        iconPosition.radius = 0.35f * viewPosition.width;
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            ready = false;
            // This expects a reaction set through setReaction; ready is cleared first so each
            // click performs the reaction only once.
            reaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStatisticsButtonElement;
    }


    @Override
    protected StatisticsButtonElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Both flags are reset so a touch or click from the button's previous showing does not
        // carry over.
        ready = false;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        updateIconPosition();
        moveSelection();
    }


    public StatisticsButtonElement setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    public StatisticsButtonElement setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    @Override
    public boolean touchDown() {
        // The hit area extends 5% of the UI frame width beyond the button's edges, which makes
        // small buttons easier to hit.
        touchedCurrently = viewPosition.isPointInside(currentTouch, Yio.uiFrame.width * 0.05f);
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
        // Touches that started outside the button are not consumed, so other elements can handle
        // them.
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // The touch is consumed even when it does not count as a click, but only a click arms the
        // reaction.
        if (isClicked()) {
            onClick();
        }
        return true;
    }
}
