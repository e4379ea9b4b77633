/*
 * Callback that CustomKeyboardElement calls with the confirmed text, only after it has destroyed
 * the keyboard scene.
 */
package yio.tro.psina.menu.elements.keyboard;

/**
 * Receives the text typed on the custom keyboard when the player confirms it. The text may be
 * empty.
 */
public abstract class AbstractKbReaction {


    public abstract void onInputFromKeyboardReceived(String input);
}
