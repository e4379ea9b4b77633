/*
 * A row of three speed buttons: pause, normal and fast. Touch down picks the button whose touch
 * area holds the touch and sets touchedCurrently. Touch up clicks only if that flag is set and
 * isClicked agrees, and the click maps the button speed onto the objects layer's tactical pause,
 * the ultraSpeed debug flag and the game controller's fast-forward speed. syncHighlights then
 * reads those same flags back to decide which button glows, so the highlight follows game state
 * rather than the last touch.
 */
package yio.tro.psina.menu.elements.speed_controls;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SpeedControlsElement extends InterfaceElement<SpeedControlsElement> {

    public ArrayList<SceButton> buttons;
    float touchRadius;
    boolean touchedCurrently;


    public SpeedControlsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        initButtons();
        touchRadius = 0.1f * Yio.uiFrame.width;
    }


    private int detectCurrentSpeed() {
        // Pause wins over ultraSpeed, and with neither the speed is 1. With ultraSpeed the last
        // button's speed is reported, whatever fastForwardSpeed holds.
        if (getObjectsLayer().tacticalPause) return 0;
        if (!DebugFlags.ultraSpeed) return 1;
        return buttons.get(buttons.size() - 1).speed;
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        // Order matters, because detectCurrentSpeed treats the last entry as the fast speed.
        int speeds[] = new int[]{0, 1, 3};
        for (int speed : speeds) {
            SceButton button = new SceButton(this);
            button.speed = speed;
            buttons.add(button);
        }
    }


    private void moveButtons() {
        for (SceButton button : buttons) {
            button.move();
        }
    }


    private void onClick() {
        // The sound plays even when the release lands outside every button and nothing else
        // happens.
        SoundManager.playSound(SoundType.button);
        SceButton button = getCurrentlyTouchedButton();
        if (button == null) return;
        onClick(button);
    }


    private void onClick(SceButton button) {
        switch (button.speed) {
            case 0:
                getObjectsLayer().setTacticalPause(true);
                break;
            case 1:
                getObjectsLayer().setTacticalPause(false);
                DebugFlags.ultraSpeed = false;
                break;
            // Any speed above 1 (here only 3) turns on ultraSpeed and copies the button speed into
            // fastForwardSpeed.
            default:
                getObjectsLayer().setTacticalPause(false);
                DebugFlags.ultraSpeed = true;
                getGameController().fastForwardSpeed = button.speed;
                break;
        }
        syncHighlights();
    }


    private void updateDeltas() {
        float deltaY = position.height / 2;
        // The first centre sits two touch radii left of the middle, so three buttons spaced
        // 2*touchRadius apart are centred. For example, width 1 and touchRadius 0.1 give x offsets
        // 0.3, 0.5 and 0.7.
        float deltaX = position.width / 2 - 2 * touchRadius;
        for (SceButton button : buttons) {
            button.delta.set(deltaX, deltaY);
            button.position.radius = position.height / 2;
            deltaX += 2 * touchRadius;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    SceButton getCurrentlyTouchedButton() {
        for (SceButton button : buttons) {
            if (button.isTouchedBy(currentTouch)) {
                return button;
            }
        }
        return null;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSpeedControlsElement;
    }


    @Override
    protected SpeedControlsElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        updateDeltas();
        touchedCurrently = false;
        syncHighlights();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveButtons();
    }


    public void syncHighlights() {
        int currentSpeed = detectCurrentSpeed();
        for (SceButton button : buttons) {
            // Every highlight is first sent towards zero, then only the matching one appears, so a
            // change of speed fades the old button out.
            button.highlightFactor.destroy(MovementType.approach, 3);
            if (button.speed == currentSpeed) {
                button.highlightFactor.appear(MovementType.approach, 4);
            }
        }
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = false;
        SceButton button = getCurrentlyTouchedButton();
        if (button == null) return false;
        touchedCurrently = true;
        // Only the touched button's selection is applied, and while touchedCurrently is set
        // SceButton stops advancing selections.
        button.selectionEngineYio.applySelection();
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        // Returns true whenever the gesture began on a button, which claims the release even if
        // isClicked rejects it as a click.
        if (isClicked()) onClick();
        touchedCurrently = false;
        return true;
    }
}
