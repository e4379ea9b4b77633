/*
 * Holds the three values a pause menu button is built from. The fields are public and set only by
 * the constructor, which stores its arguments without checks.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;

/**
 * One pause menu button: text key, accent color and reaction.
 */
public class TempButtonData {

    public String key;
    public ColorYio color;
    public Reaction reaction;


    public TempButtonData(String key, ColorYio color, Reaction reaction) {
        this.key = key;
        this.color = color;
        this.reaction = reaction;
    }
}
