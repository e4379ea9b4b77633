/*
 * Kinds of map decorations, from flowers and rocks to cracks, grass and bushes.
 */
package yio.tro.psina.game.general.decorations;

/**
 * The last constant is used for debug decorations.
 */
public enum DecorType {

    flower1,
    flower2,
    rock1,
    rock2,
    plus,
    bagel,
    crack1,
    crack2,
    crack3,
    grass1,
    square1,
    leaf1,
    bush1,
    bush2,
    bush3,
    bush4,

}
