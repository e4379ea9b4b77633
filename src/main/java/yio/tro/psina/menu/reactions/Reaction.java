/*
 * Command that an element runs when triggered: perform calls apply once and ignores the controller
 * it is given.
 */
package yio.tro.psina.menu.reactions;

import yio.tro.psina.menu.MenuControllerYio;

/**
 * Command object run by buttons and other elements. Subclasses are anonymous classes inside
 * scenes, and their apply() calls the scene's own methods unqualified, so this class declares no
 * other members that could hide them.
 */
public abstract class Reaction {


    protected abstract void apply();


    public void perform(MenuControllerYio menuControllerYio) {
        apply();
    }
}
