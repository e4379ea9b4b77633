/*
 * Lists the easing curves that FactorYio.ease switches on. Each curve maps the done share of a
 * transition, from 0 to 1, onto the eased share.
 */
package yio.tro.psina.stuff.factor_yio;

/**
 * Easing curve of a FactorYio transition.
 */
public enum MovementType {

    simple, // linear
    approach, // fast start, slow end
    lighty, // mild slow-down towards the end
    inertia, // accelerates, then decelerates
    soft_rubber_band, // overshoots the target a little, then settles
    soft_big_rubber_band, // overshoots the target a lot, then settles

}
