/*
 * Names the weapon kinds a unit or barbarian may carry.
 */
package yio.tro.psina.game.general.units;

public enum WeaponType {

    none,
    cigarette,
    laser,
    bazooka,

}
