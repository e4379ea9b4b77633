/*
 * Moves a unit instantly to a cell, then tidies its legs while the view catches up. teleport sets
 * the position, refreshes the cell, stops walking and enables the component. move is called each
 * step and, while enabled, pulls legs toward the body. Once the view centre comes within a quarter
 * cell of the real position, it disables itself and snaps the legs around the unit.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.PointYio;

public class TeleportComponent {

    Unit unit;
    public boolean enabled;
    PointYio tempPoint;
    private float cutOffDistance;


    public TeleportComponent(Unit unit) {
        this.unit = unit;

        enabled = false;

        tempPoint = new PointYio();

        // A quarter of a cell; for example, with 40-unit cells the view must come within 10 units.
        cutOffDistance = unit.unitsManager.objectsLayer.cellField.cellSize * 0.25f;
    }


    private void checkToDisable() {
        if (unit.viewPosition.center.fastDistanceTo(unit.position.center) > cutOffDistance) return;

        enabled = false;

        fixLegs();
    }


    private void checkToPullLegs() {
        if (unit.hasWeapon()) return;

        pullLegsCloser();
    }


    private void fixLegs() {
        pullLegsCloser();
        jumpToDefaultPositions();
    }


    private void jumpToDefaultPositions() {
        // Starting at 45 degrees, each next leg is placed a quarter turn further, 1.5 view radii
        // from the body.
        double angle = Math.PI / 4;
        for (Leg leg : unit.legsComponent.legs) {
            tempPoint.setBy(unit.position.center);
            tempPoint.relocateRadial(unit.viewPosition.radius * 1.5d, angle);
            leg.jumpTo(tempPoint, 3.5d);
            angle += Math.PI / 2;
        }
    }


    private void pullLegsCloser() {
        for (Leg leg : unit.legsComponent.legs) {
            double distanceToUnit = leg.viewPosition.distanceTo(unit.viewPosition.center);
            // Only legs farther than 1.8 radii are moved, shifted by 1.05 times the excess. For
            // example, with radius 10 and distance 30 the excess is 12, so the leg ends about 17.4
            // from the centre.
            distanceToUnit -= unit.viewPosition.radius * 1.8f;
            if (distanceToUnit < 0) continue;
            double angleToUnit = leg.viewPosition.angleTo(unit.viewPosition.center);
            leg.viewPosition.relocateRadial(
                    distanceToUnit * 1.05d, angleToUnit
            );
        }
    }


    void move() {
        if (!enabled) return;

        checkToDisable();
        checkToPullLegs();
    }


    void teleport(Cell targetCell) {
        enabled = true;

        unit.position.center.setBy(targetCell.position.center);
        unit.updateCell(true);
        unit.walkingComponent.stop();

        if (unit.hasWeapon()) {
            // Holstered mode is toggled on, then off, then restored to the saved value, refreshing
            // the weapon after the jump while keeping its state.
            boolean holsteredMode = unit.weaponComponent.holsteredMode;
            unit.weaponComponent.setHolsteredMode(true);
            unit.weaponComponent.setHolsteredMode(false);
            unit.weaponComponent.setHolsteredMode(holsteredMode);
        }
    }
}
