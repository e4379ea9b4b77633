/*
 * Shows a horizontal row of icon buttons spread evenly across the UI width and routes touches to
 * them. Each onMove recomputes every button's hook, then lets each button lay itself out. A press
 * selects the button under the touch. On release, if the base class counts it as a click, the
 * button under the finger is recorded, and its reaction runs on the next checkToPerformAction
 * call, which clears it so it fires once.
 */
package yio.tro.psina.menu.elements.gameplay.tm_buttons;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.PointYio;

public class TmButtonsElement extends InterfaceElement<TmButtonsElement>{

    public ArrayList<TbeInnerButton> buttons;
    boolean touchedCurrently;
    /**
     * Set by a click or by pressArtificially and consumed by checkToPerformAction; null means
     * nothing is pending.
     */
    private TbeInnerButton clickedButton;


    public TmButtonsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
    }


    private void moveButtons() {
        for (TbeInnerButton button : buttons) {
            button.move();
        }
    }


    private void onClick() {
        clickedButton = getCurrentlyTouchedButton();
        if (clickedButton == null) return;

        SoundManager.playSound(SoundType.button);
    }


    private void updateHooks() {
        float fullWidth = 0;
        for (TbeInnerButton button : buttons) {
            fullWidth += button.getFullWidth();
        }
        float freeSpace = Yio.uiFrame.width - fullWidth;
        // Splitting the leftover width into size+1 equal gaps puts one gap before, between and
        // after the buttons. For example, with a UI width of 1 starting at 0 and button widths of
        // 0.3 and 0.2, each gap is 0.5/3≈0.167, the hooks land at 0.317 and 0.733, and 0.167 is
        // left on the right.
        float between = freeSpace / (buttons.size() + 1);
        float step = between;

        float x = Yio.uiFrame.x;
        for (TbeInnerButton button : buttons) {
            float x1 = x + step;
            // Every button sits on the element's vertical center.
            button.hook.y = viewPosition.y + viewPosition.height / 2;
            button.hook.x = x1 + button.getFullWidth() / 2;

            x = x1 + button.getFullWidth();
        }
    }


    @Override
    public boolean acceptsKeycode(int keycode) {
        // Only this single keycode is accepted; every other one returns false.
        if (keycode == 8) return true;
        return false;
    }


    public TmButtonsElement addButton(String title, String icon, Reaction reaction) {
        // Inserting at the front reverses the order, so the first added button ends up last in the
        // list and therefore rightmost on screen.
        buttons.add(0, new TbeInnerButton(this, icon, title, reaction));
        return this;
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton != null) {
            clickedButton.reaction.perform(menuControllerYio);
            clickedButton = null;
            return true;
        }
        return false;
    }


    public TbeInnerButton getButtonTouchedBy(PointYio touchPoint) {
        for (TbeInnerButton button : buttons) {
            if (button.isTouchedBy(touchPoint)) return button;
        }
        return null;
    }


    TbeInnerButton getCurrentlyTouchedButton() {
        return getButtonTouchedBy(currentTouch);
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTmButtonsElement;
    }


    @Override
    protected TmButtonsElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateHooks();
        moveButtons();
    }


    @Override
    public void pressArtificially(int keyCode) {
        if (buttons.size() == 0) return;

        // The last list entry is the first button that was added through addButton.
        clickedButton = buttons.get(buttons.size() - 1);
        clickedButton.applySelection();
        SoundManager.playSound(SoundType.button);
    }


    @Override
    public boolean touchDown() {
        TbeInnerButton button = getCurrentlyTouchedButton();
        // Remembering whether the press hit a button means drag and up events are claimed only for
        // presses that started on one.
        touchedCurrently = button != null;
        if (!touchedCurrently) return false;

        button.applySelection();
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

        // The reaction does not run here; onClick only records the button, and only if one is
        // still under the finger at release.
        if (isClicked()) onClick();

        return true;
    }

}
