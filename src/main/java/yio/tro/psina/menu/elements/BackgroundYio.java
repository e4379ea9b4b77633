/*
 * Named background tints, from plain colours to dark, light and ice.
 */
package yio.tro.psina.menu.elements;

public enum BackgroundYio {

    white, gray, black, yellow, green, cyan, orange, magenta, red, dark, light, full_white, ice,

}
