/*
 * Shared constants for menu elements: the default animation, the movement types used when elements
 * appear and when they are destroyed, and an animation speed.
 */
package yio.tro.psina.menu;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class MenuParams {

    public static final AnimationYio DEF_ANIMATION_TYPE = AnimationYio.nektarin;
    public static final MovementType APPEAR_MOVEMENT = MovementType.soft_rubber_band;
    public static final MovementType DESTROY_MOVEMENT = MovementType.lighty;
    public static final double ANIM_SPEED = 2;
    
}
