/*
 * Builds a fixed five-row layout once in the constructor. Every onMove then recomputes the keys
 * area from the appear animation offset, puts the text field directly above it and moves each key.
 * Taps (touchUp to pressButton) and physical keys (pressArtificially) both lead into typeSymbol,
 * eraseLastSymbol or the readyToApply and readyToCancel flags. Those flags are consumed later in
 * checkToPerformAction, which destroys the keyboard scene and, on apply, hands the text to the
 * reaction. Callers set the value, hint and reaction before showing the scene, and onDestroy
 * clears all three.
 */
package yio.tro.psina.menu.elements.keyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * On-screen keyboard at the bottom of the screen with a text field above it; the element height
 * is the height of that field. Keys of a physical keyboard type too. Confirming passes the text
 * to the reaction and closes the keyboard scene; a tap above the keyboard closes it without
 * confirming.
 */
public class CustomKeyboardElement extends InterfaceElement<CustomKeyboardElement> {

    public ArrayList<CkeButton> buttons;
    public RectangleYio keysArea;
    public RectangleYio inputPosition;
    public RenderableTextYio valueText;
    public RenderableTextYio hintText;
    String value;
    AbstractKbReaction reaction;
    /**
     * Fixed at 0.36 of the UI frame height at construction; each of the five rows gets a fifth of
     * it.
     */
    float keysHeight;
    /**
     * Set on every touch down, because touchDown claims any touch, not only touches inside the
     * element.
     */
    boolean touchedCurrently;
    /**
     * Only a request: the text is handed over later in checkToPerformAction, not inside the touch
     * or key handler.
     */
    boolean readyToApply;
    boolean readyToCancel;


    public CustomKeyboardElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
        keysArea = new RectangleYio();
        inputPosition = new RectangleYio();
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.gameFont);
        hintText = new RenderableTextYio();
        hintText.setFont(Fonts.gameFont);
        value = "";
        reaction = null;
        keysHeight = 0.36f * Yio.uiFrame.height;
        // initButtons reads keysHeight, so it has to run after keysHeight is set.
        initButtons();
        updateValueText();
        setHint("");
    }


    /**
     * Five rows of keys, ten units wide. Every row is centered in the UI frame.
     */
    private void initButtons() {
        addRow(0, "1234567890");
        addRow(1, "qwertyuiop");
        addRow(2, "asdfghjkl");
        addRow(3, "zxcvbnm,.");
        // Backspace takes cell 9 of row 3, right after the nine symbols in cells 0 to 8, so row 3
        // is a full ten units.
        addButton(3, CkeAction.backspace, "", 1, 9);
        // Space spans seven units from cell 0 and enter three units from cell 7, so row 4 is also
        // ten units wide and centerRows leaves it unshifted.
        addButton(4, CkeAction.type, " ", 7, 0);
        addButton(4, CkeAction.enter, "", 3, 7);
        // Must run after every key is added, because it sums the widths of each row.
        centerRows();
        for (CkeButton button : buttons) {
            button.setTitle(getTitleString(button));
        }
    }


    private void addRow(int row, String symbols) {
        for (int i = 0; i < symbols.length(); i++) {
            addButton(row, CkeAction.type, "" + symbols.charAt(i), 1, i);
        }
    }


    private void addButton(int row, CkeAction action, String symbol, int units, int unitIndex) {
        // One unit is a tenth of the frame width. With a frame width of 1, a one-unit key at
        // unitIndex 3 starts at uiFrame.x + 0.3 before centering.
        float unit = Yio.uiFrame.width / 10;
        float rowHeight = keysHeight / 5;
        CkeButton button = new CkeButton(this);
        button.row = row;
        button.action = action;
        button.symbol = symbol;
        button.delta.x = Yio.uiFrame.x + unitIndex * unit;
        // Row 0 is the top one.
        button.delta.y = keysHeight - (row + 1) * rowHeight;
        button.delta.width = units * unit;
        button.delta.height = rowHeight;
        buttons.add(button);
    }


    /**
     * Rows shorter than ten units are shifted right by half of their free space.
     */
    private void centerRows() {
        for (int row = 0; row < 5; row++) {
            float rowWidth = 0;
            for (CkeButton button : buttons) {
                if (button.row != row) continue;
                rowWidth += button.delta.width;
            }
            // Row 2 has nine one-unit keys, so with a frame width of 1 the shift is (1 - 0.9) / 2
            // = 0.05; full rows get a shift of 0.
            float shift = (Yio.uiFrame.width - rowWidth) / 2;
            for (CkeButton button : buttons) {
                if (button.row != row) continue;
                button.delta.x += shift;
            }
        }
    }


    private String getTitleString(CkeButton button) {
        switch (button.action) {
            // Type keys show their own symbol, so the space key's title is a single space.
            default:
                return button.symbol;
            case backspace:
                return "<";
            case enter:
                // The label is looked up through LanguagesManager when the keys are built in the
                // constructor.
                return LanguagesManager.getInstance().getString("apply");
        }
    }


    private void updateValueText() {
        valueText.setString(value);
        valueText.updateMetrics();
    }


    /**
     * The keyboard follows the appear animation by the offset of the view from the target
     * position.
     */
    private void updateKeysArea() {
        keysArea.x = 0;
        // When the view sits at its target position the difference is 0 and the keys start at the
        // screen bottom; any animation offset moves them by the same amount.
        keysArea.y = viewPosition.y - position.y;
        // The area spans the whole screen width from x 0, while the horizontal frame offset is
        // already in each key's delta.x.
        keysArea.width = GraphicsYio.width;
        keysArea.height = keysHeight;
    }


    private void updateInputPosition() {
        inputPosition.x = keysArea.x;
        // The text field sits right on top of the keys and is as tall as the element itself.
        inputPosition.y = keysArea.y + keysArea.height;
        inputPosition.width = keysArea.width;
        inputPosition.height = position.height;
    }


    private void updateTextPositions() {
        // Both texts start 0.04 of the frame width in from the frame's left edge.
        float offset = 0.04f * Yio.uiFrame.width;
        valueText.position.x = Yio.uiFrame.x + offset;
        valueText.centerVertical(inputPosition);
        valueText.updateBounds();
        // The hint starts at the same left edge as the value, so the two share one place in the
        // field.
        hintText.position.x = valueText.position.x;
        hintText.centerVertical(inputPosition);
        hintText.updateBounds();
    }


    private void moveButtons() {
        for (CkeButton button : buttons) {
            button.move();
        }
    }


    CkeButton getButtonTouchedBy(PointYio touchPoint) {
        for (CkeButton button : buttons) {
            // The first key in buttons order that contains the point wins.
            if (button.isTouchedBy(touchPoint)) return button;
        }
        return null;
    }


    private boolean isInsideKeyboard(PointYio touchPoint) {
        // Everything below the top of the text field counts as keyboard. A tap there that misses
        // every key, such as one on the text field or in a row's side gap, does nothing instead of
        // cancelling.
        return touchPoint.y < inputPosition.y + inputPosition.height;
    }


    private void pressButton(CkeButton button) {
        // Only tapped keys highlight and tick; symbols from a physical keyboard skip this method.
        button.selectionEngineYio.applySelection();
        SoundManager.playSound(SoundType.tick);
        switch (button.action) {
            case type:
                typeSymbol(button.symbol);
                break;
            case backspace:
                eraseLastSymbol();
                break;
            case enter:
                readyToApply = true;
                break;
        }
    }


    private void typeSymbol(String symbol) {
        // The text has no length limit.
        value += symbol;
        updateValueText();
    }


    private void eraseLastSymbol() {
        // Erasing empty text does nothing.
        if (value.length() == 0) return;
        value = value.substring(0, value.length() - 1);
        updateValueText();
    }


    /**
     * Letters and digits of a physical keyboard, shift gives capital letters.
     */
    private String getSymbol(int keycode) {
        if (keycode >= Input.Keys.A && keycode <= Input.Keys.Z) {
            // Relies on libGDX keycodes A to Z being consecutive: A gives 'a', and A + 2 gives
            // 'c'.
            String letter = "" + (char) ('a' + keycode - Input.Keys.A);
            if (isShiftPressed()) return letter.toUpperCase();
            return letter;
        }
        if (keycode >= Input.Keys.NUM_0 && keycode <= Input.Keys.NUM_9) {
            // Digits ignore shift, so shift with 1 still types 1.
            return "" + (char) ('0' + keycode - Input.Keys.NUM_0);
        }
        switch (keycode) {
            default:
                return null;
            case Input.Keys.SPACE:
                return " ";
            case Input.Keys.COMMA:
                return ",";
            case Input.Keys.PERIOD:
                return ".";
            case Input.Keys.MINUS:
                // Minus can be typed on a physical keyboard but has no on-screen key.
                return "-";
        }
    }


    private boolean isShiftPressed() {
        if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) return true;
        return Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT);
    }


    @Override
    public boolean acceptsKeycode(int keycode) {
        // Has to stay in step with pressArtificially: every keycode accepted here is handled
        // there.
        if (getSymbol(keycode) != null) return true;
        switch (keycode) {
            default:
                return false;
            case Input.Keys.DEL:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
            // BACK is accepted together with the editing keys; pressArtificially turns it into a
            // cancel.
            case Input.Keys.BACK:
                return true;
        }
    }


    @Override
    public void pressArtificially(int keycode) {
        String symbol = getSymbol(keycode);
        if (symbol != null) {
            // Keys from a physical keyboard type directly, with no highlight and no sound.
            typeSymbol(symbol);
            return;
        }
        switch (keycode) {
            case Input.Keys.DEL:
                eraseLastSymbol();
                break;
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                readyToApply = true;
                break;
            case Input.Keys.BACK:
                readyToCancel = true;
                break;
        }
    }


    /**
     * The text and the reaction are taken before the scene is destroyed, because destruction
     * clears them.
     */
    @Override
    public boolean checkToPerformAction() {
        if (readyToApply) {
            // The flag is cleared before the scene is destroyed, so a later check does not apply
            // the same text again.
            readyToApply = false;
            String input = value;
            AbstractKbReaction kbReaction = reaction;
            Scenes.keyboard.destroy();
            // With no reaction set, the text is dropped and the keyboard only closes.
            if (kbReaction != null) {
                kbReaction.onInputFromKeyboardReceived(input);
            }
            return true;
        }
        if (readyToCancel) {
            readyToCancel = false;
            Scenes.keyboard.destroy();
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomKeyboardElement;
    }


    @Override
    protected CustomKeyboardElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        // Only the flags are reset, so a value or hint set before the scene appears is kept.
        touchedCurrently = false;
        readyToApply = false;
        readyToCancel = false;
    }


    /**
     * Text, hint and reaction belong to one use of the keyboard, so they are cleared here and
     * the next caller sets its own.
     */
    @Override
    public void onDestroy() {
        touchedCurrently = false;
        value = "";
        updateValueText();
        setHint("");
        reaction = null;
    }


    @Override
    public void onMove() {
        updateKeysArea();
        updateInputPosition();
        updateTextPositions();
        moveButtons();
    }


    @Override
    public boolean touchDown() {
        // Claiming every touch lets a tap above the keyboard reach touchUp, where it cancels.
        touchedCurrently = true;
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
        // A touch that isClicked does not accept, such as a drag, is swallowed without typing
        // anything.
        if (!isClicked()) return true;
        CkeButton button = getButtonTouchedBy(currentTouch);
        if (button != null) {
            pressButton(button);
            return true;
        }
        // A tap on a key never cancels; only a tap above the text field does.
        if (!isInsideKeyboard(currentTouch)) {
            readyToCancel = true;
        }
        return true;
    }


    public void setHint(String hint) {
        hintText.setString(hint);
        hintText.updateMetrics();
    }


    public void setReaction(AbstractKbReaction reaction) {
        this.reaction = reaction;
    }


    /**
     * Replaces the whole text; no length limit is applied.
     */
    public void setValue(String value) {
        this.value = value;
        updateValueText();
    }
}
