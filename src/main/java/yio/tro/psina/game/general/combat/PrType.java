/*
 * Projectile kinds; Projectile derives weapon type, sizes and head from them.
 */
package yio.tro.psina.game.general.combat;

public enum PrType {

    laser_green,
    laser_red,
    laser_blue,
    laser_yellow,
    bullet,
    rocket_cheap,
    rocket_expensive,

}
