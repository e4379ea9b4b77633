/*
 * Animation styles an interface element can use; DarkenElement, for example, picks none.
 */
package yio.tro.psina.menu.elements;

public enum AnimationYio {

    // default
    def,

    // no animation
    none,

    up, down, center, right, left,

    up_then_fade, from_touch,

    nektarin, loading
}
