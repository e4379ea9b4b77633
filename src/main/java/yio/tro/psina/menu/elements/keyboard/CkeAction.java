/*
 * CustomKeyboardElement sets one action per key in addButton, and pressButton and getTitleString
 * switch on it.
 */
package yio.tro.psina.menu.elements.keyboard;

/**
 * What a key of the custom keyboard does: type its symbol, erase the last one, or confirm.
 */
public enum CkeAction {

    type,

    backspace,

    enter,

}
