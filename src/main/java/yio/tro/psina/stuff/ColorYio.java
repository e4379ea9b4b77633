/*
 * Named accent colors; the save-slot scenes use brown for loading and blue for saving.
 */
package yio.tro.psina.stuff;

public enum ColorYio {
    yellow, green, aqua, cyan, blue, purple, red, brown;
}
