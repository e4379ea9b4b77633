/*
 * Shows a button that toggles the game's tactical pause. Its touch area is the view position grown
 * by 3.5% of the UI frame height, refreshed every onMove. A press inside lights the selection; a
 * click plays a sound and sets readyToApply, which checkToPerformAction later turns into flipping
 * the objects layer's pause flag. pressArtificially takes the same path as a real click.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;

public class TacticalPauseElement extends InterfaceElement<TacticalPauseElement> {

    public RectangleYio touchPosition;
    boolean touchedCurrently;
    public SelectionEngineYio selectionEngineYio;
    boolean readyToApply;
    private float touchOffset;


    public TacticalPauseElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        touchOffset = 0.035f * Yio.uiFrame.height;
        touchPosition = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    private void moveSelection() {
        // The highlight fades only when the button is not held, so it stays lit during the press.
        if (touchedCurrently) return;

        selectionEngineYio.move();
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToApply) {
            // The flag is cleared before toggling, so each click flips the pause exactly once.
            readyToApply = false;
            getObjectsLayer().setTacticalPause(!getObjectsLayer().tacticalPause);
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTacticalPauseElement;
    }


    @Override
    protected TacticalPauseElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToApply = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveSelection();
        updateTouchPosition();
    }


    @Override
    public boolean touchDown() {

        touchedCurrently = touchPosition.isPointInside(currentTouch);
        // A miss returns false so the touch reaches other elements; the drag and release that
        // follow are then ignored as well, since touchedCurrently stays false.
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

        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        readyToApply = true;
    }


    private void updateTouchPosition() {
        touchPosition.setBy(viewPosition);
        // The margin makes the tap target larger than the drawn button.
        touchPosition.increase(touchOffset);
    }


    @Override
    public void pressArtificially(int pointer) {
        onClick();
    }

}
