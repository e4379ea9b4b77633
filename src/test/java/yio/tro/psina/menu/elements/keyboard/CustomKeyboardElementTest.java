/*
 * Drives the custom keyboard from the editor's message list. tapMessagesItem opens the keyboard
 * through a list item. tapKey taps on-screen keys, and pressKey sends physical key presses into
 * the same value. The test checks that enter stores the text, that back or a tap above the
 * keyboard drops it, and that an emptied message is removed.
 */
package yio.tro.psina.menu.elements.keyboard;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.editor.EditorJobTest;
import yio.tro.psina.stuff.RectangleYio;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * The on-screen keyboard of the editor's messages dialog: keys tapped on screen and keys of a physical keyboard
 * build the text, apply hands it over, back and a tap above the keyboard drop it.
 */
public class CustomKeyboardElementTest {

    static void tapKey(GameDriver driver, CkeAction action, String symbol) {
        for (CkeButton button : Scenes.keyboard.customKeyboardElement.buttons) {
            // A key matches on both action and symbol; backspace and enter are found with an empty
            // symbol.
            if (button.action != action || !button.symbol.equals(symbol)) continue;
            driver.tap(button.viewPosition);
            return;
        }
        // Fails with the missing action and symbol named, so a renamed key is easy to spot.
        fail("no key " + action + " '" + symbol + "'");
    }


    static void tapMessagesItem(GameDriver driver, int index) {
        // Items are counted from 0 in list order; item 1 adds a new message and item 2 is the
        // first stored one.
        driver.tap(driver.element(CustomizableListYio.class).items.get(index).viewPosition);
    }


    @Test
    public void typedTextBecomesTheMessage() {
        GameDriver driver = EditorJobTest.startNewLevel();
        ArrayList<String> messages = driver.objectsLayer().customMessagesManager.messages;
        // NUM_6 opens the editor setup, where the messages button is.
        driver.pressKey(Input.Keys.NUM_6); // editor setup
        driver.tapButton("messages");
        tapMessagesItem(driver, 1); // "[ add ]"
        assertTrue(Scenes.keyboard.isCurrentlyVisible());
        CustomKeyboardElement keyboard = Scenes.keyboard.customKeyboardElement;

        // Traced value: h, i gives "hi"; SPACE, A gives "hi a"; NUM_7 gives "hi a7"; DEL gives "hi
        // a"; PERIOD gives "hi a."; the on-screen backspace gives "hi a"; "," gives "hi a,".
        tapKey(driver, CkeAction.type, "h");
        tapKey(driver, CkeAction.type, "i");
        driver.pressKey(Input.Keys.SPACE);
        driver.pressKey(Input.Keys.A);
        driver.pressKey(Input.Keys.NUM_7);
        driver.pressKey(Input.Keys.DEL);
        driver.pressKey(Input.Keys.PERIOD);
        tapKey(driver, CkeAction.backspace, "");
        tapKey(driver, CkeAction.type, ",");
        assertEquals("hi a,", keyboard.value);
        tapKey(driver, CkeAction.enter, "");
        assertFalse(Scenes.keyboard.isCurrentlyVisible());
        assertEquals("[hi a,]", messages.toString());

        tapMessagesItem(driver, 2); // the message opens for editing, filled in
        assertEquals("hi a,", keyboard.value);
        driver.pressKey(Input.Keys.X);
        driver.pressKey(Input.Keys.BACK);
        assertFalse(Scenes.keyboard.isCurrentlyVisible());
        assertEquals("back keeps the message", "[hi a,]", messages.toString());

        tapMessagesItem(driver, 1);
        assertEquals("a new text starts empty", "", keyboard.value);
        driver.pressKey(Input.Keys.B);
        RectangleYio input = keyboard.inputPosition;
        // The tap lands 10% of the screen height beyond the input field's top edge, outside the
        // keyboard.
        driver.tap(driver.game.w / 2, input.y + input.height + 0.1 * driver.game.h);
        assertFalse("a tap above the keyboard closes it", Scenes.keyboard.isCurrentlyVisible());
        assertEquals("[hi a,]", messages.toString());

        tapMessagesItem(driver, 2);
        // Five DEL presses clear the five characters of "hi a,".
        for (int i = 0; i < 5; i++) driver.pressKey(Input.Keys.DEL);
        driver.pressKey(Input.Keys.ENTER);
        assertEquals("an emptied message is removed", 0, messages.size());
    }
}
