/*
 * Keeps the entered code in a fixed array filled from the front, with quantity counting the filled
 * slots. A tap is resolved in touchUp: a button hit records clickedButton and a dial hit sets
 * dialClicked. checkToPerformAction applies one of them later, adding a symbol or erasing the last
 * one. onMove lays out the dial at the top, five slot circles around its center and the button
 * grid below it, all from viewPosition. onAppear clears the code, so every showing starts empty.
 */
package yio.tro.psina.menu.elements.progress_import;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;

/**
 * Entry of a campaign transfer code. The dial at the top holds the five code slots, the symbol
 * buttons are below it. A tap on the dial erases the last symbol. The scene reads the code with
 * getCode.
 */
public class EnterCodeElement extends InterfaceElement<EnterCodeElement> {

    public static final int CODE_LENGTH = 5;
    public ArrayList<EceButton> buttons;
    public CircleYio targetDial;
    public CircleYio[] slots;
    /**
     * Filled from index 0; entries at quantity and above are always null.
     */
    public PceType[] code;
    /**
     * Number of filled slots, from 0 to CODE_LENGTH.
     */
    public int quantity;
    boolean touchedCurrently;
    /**
     * Set in onClick and consumed in checkToPerformAction, so each click adds one symbol.
     */
    EceButton clickedButton;
    boolean dialClicked;


    public EnterCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        targetDial = new CircleYio();
        slots = new CircleYio[CODE_LENGTH];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new CircleYio();
        }
        code = new PceType[CODE_LENGTH];
        quantity = 0;
        initButtons();
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        // One button per symbol in declaration order. With 23 symbols the six-column grid has four
        // rows, and the last row has one empty cell.
        for (PceType pceType : PceType.values()) {
            EceButton eceButton = new EceButton(this);
            eceButton.type = pceType;
            buttons.add(eceButton);
        }
    }


    private void updateTargetDial() {
        targetDial.radius = 0.18f * viewPosition.width;
        targetDial.center.x = viewPosition.x + viewPosition.width / 2;
        // The radius is 0.18 of the width, and the dial's top is 0.05 of the height below the
        // element top. For a view 100 wide and 200 tall at y 0, the radius is 18 and center y is
        // 200 - 10 - 18 = 172.
        targetDial.center.y = viewPosition.y + viewPosition.height - 0.05f * viewPosition.height - targetDial.radius;
    }


    /**
     * Slots go clockwise around the dial center, the first one on top.
     */
    private void updateSlots() {
        for (int i = 0; i < slots.length; i++) {
            CircleYio slot = slots[i];
            slot.radius = 0.25f * targetDial.radius;
            slot.center.setBy(targetDial.center);
            // The angle for slot i is pi/2 - i * 2pi/5, so slot 0 is at 90 degrees and slot 1 at
            // 18 degrees, each 0.6 of the dial radius from the center.
            slot.center.relocateRadial(0.6f * targetDial.radius, Math.PI / 2 - i * 2 * Math.PI / slots.length);
        }
    }


    /**
     * Buttons fill rows of six cells under the dial.
     */
    private void updateButtons() {
        int columns = 6;
        float cellSize = viewPosition.width / columns;
        // The grid starts 0.05 of the height below the bottom of the dial.
        float top = targetDial.center.y - targetDial.radius - 0.05f * viewPosition.height;
        for (int i = 0; i < buttons.size(); i++) {
            EceButton eceButton = buttons.get(i);
            eceButton.iconPosition.radius = 0.3f * cellSize;
            eceButton.iconPosition.center.x = viewPosition.x + (i % columns + 0.5f) * cellSize;
            // Button 7 is in column 1 and row 1, so its center is 1.5 cells right of the left edge
            // and 1.5 cells below top. Its radius is 0.3 of a cell, which leaves gaps between
            // neighbours.
            eceButton.iconPosition.center.y = top - (i / columns + 0.5f) * cellSize;
            // Must follow the circle update, because the touch box is derived from the circle.
            eceButton.move();
        }
    }


    public EceButton getButtonTouchedBy(PointYio touchPoint) {
        for (EceButton eceButton : buttons) {
            if (eceButton.isTouchedBy(touchPoint)) return eceButton;
        }
        return null;
    }


    private boolean isDialTouchedBy(PointYio touchPoint) {
        // A point exactly on the rim does not count as a dial touch.
        return targetDial.center.distanceTo(touchPoint) < targetDial.radius;
    }


    private void onClick() {
        // Buttons are checked first. A tap that hits neither a button nor the dial leaves both
        // flags unset and changes nothing.
        clickedButton = getButtonTouchedBy(currentTouch);
        if (clickedButton != null) {
            SoundManager.playSound(SoundType.tick);
            return;
        }
        if (isDialTouchedBy(currentTouch)) {
            dialClicked = true;
        }
    }


    /**
     * A full code takes no more symbols until one is erased.
     */
    private void addSymbol(PceType pceType) {
        if (quantity == CODE_LENGTH) return;
        code[quantity] = pceType;
        quantity++;
    }


    private void removeLastSymbol() {
        // Erasing from an empty code does nothing.
        if (quantity == 0) return;
        quantity--;
        code[quantity] = null;
    }


    private void resetCode() {
        for (int i = 0; i < code.length; i++) {
            code[i] = null;
        }
        quantity = 0;
    }


    /**
     * The entered symbols in order; slots not filled yet are null.
     */
    public PceType[] getCode() {
        // Returns the live array, not a copy; the next onAppear clears it in place.
        return code;
    }


    @Override
    public boolean checkToPerformAction() {
        // onClick sets at most one of the two per tap, so only one action runs for each click.
        if (clickedButton != null) {
            PceType pceType = clickedButton.type;
            clickedButton = null;
            addSymbol(pceType);
            return true;
        }
        if (dialClicked) {
            dialClicked = false;
            removeLastSymbol();
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderEnterCodeElement;
    }


    @Override
    protected EnterCodeElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
        dialClicked = false;
        resetCode();
    }


    @Override
    public void onDestroy() {
        // The code survives destroy and is cleared only on the next appear.
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateTargetDial();
        updateSlots();
        updateButtons();
    }


    @Override
    public boolean touchDown() {
        // Only touches for which isTouchedBy holds are claimed; others pass on to other elements.
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        EceButton eceButton = getButtonTouchedBy(currentTouch);
        if (eceButton != null) {
            // The highlight starts on touch down, but a symbol is added only if the touch ends as
            // a click.
            eceButton.selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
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
}
