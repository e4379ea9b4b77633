/*
 * Keeps a unit's weapon type and a circle that places the weapon at the unit's view position,
 * drawn a quarter turn behind the unit's view angle. Holstered mode is tied to the ball system:
 * holstering removes the unit's ball and its flag membership, and unholstering adds a ball for the
 * unit again.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.stuff.CircleYio;

public class WeaponComponent {

    public CircleYio fullPosition;
    Unit unit;
    private double angleOffset;
    public WeaponType weaponType;
    public boolean holsteredMode;
    public long conversionTick;


    public WeaponComponent(Unit unit) {
        this.unit = unit;
        fullPosition = new CircleYio();

        weaponType = WeaponType.none;

        angleOffset = Math.PI / 2;

        holsteredMode = false;

        conversionTick = -1;
    }


    private void onHolsteredModeChanged() {
        ObjectsLayer objectsLayer = unit.unitsManager.objectsLayer;
        if (holsteredMode) {
            Ball ball = unit.walkingComponent.ball;
            objectsLayer.ballsManager.remove(ball);
            if (unit.flag != null) {
                unit.flag.removeUnit(unit);
            }
        } else {
            objectsLayer.ballsManager.add(unit);
        }
    }


    /**
     * Sets holsteredMode directly instead of through setHolsteredMode, so no ball is removed or
     * added here.
     */
    public void convert(WeaponType weaponType) {
        this.weaponType = weaponType;
        holsteredMode = true;
    }


    void move() {
        if (weaponType == WeaponType.none) return;

        fullPosition.center.setBy(unit.viewPosition.center);
        fullPosition.angle = unit.viewPosition.angle - angleOffset;
    }


    /**
     * The weapon circle is twice the unit's view radius.
     */
    void onSpawned() {
        fullPosition.radius = unit.viewPosition.radius * 2;
    }


    public void setHolsteredMode(boolean holsteredMode) {
        // Returns when the mode does not change, so a ball is never removed or added twice in a
        // row.
        if (this.holsteredMode == holsteredMode) return;
        this.holsteredMode = holsteredMode;
        onHolsteredModeChanged();
    }
}
