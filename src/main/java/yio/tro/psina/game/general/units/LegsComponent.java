/*
 * Owns a unit's four legs and decides when and where they step. While the unit walks, a repeat
 * calls applyJump, which alternates between the pair 0–1 and the pair 2–3 and places both feet of
 * the pair ahead of the body along its motion angle. Legs advance only on every second move call.
 * onSpawned and pullLegsToCenter place the feet at once, without animation. fakePosition copies
 * the body for an alternative leg drawing, whose frame comes from getFakeIndex.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class LegsComponent {

    public Leg[] legs;
    RepeatYio<LegsComponent> repeatJump;
    Unit unit;
    PointYio tempPoint;
    boolean leftSide;
    public CircleYio fakePosition;
    public float thickness;
    boolean skipLegsMovement;


    public LegsComponent(Unit unit) {
        this.unit = unit;
        tempPoint = new PointYio();
        leftSide = false;
        fakePosition = new CircleYio();
        thickness = GraphicsYio.borderThickness * 4;
        skipLegsMovement = true;
        initLegs();
        initRepeats();
    }


    /**
     * leftSide picks the pair and the ±45° offset, then flips so the next call uses the other
     * pair. Each target is the body center pushed lim forward along the motion angle, then
     * legRadius along the offset angle. The second foot uses a negative radius, so the two feet
     * land at opposite ends of a diagonal through that forward point.
     */
    private void applyJump() {
        double a;
        Leg leg1, leg2;
        if (leftSide) {
            a = Math.PI / 4;
            leg1 = legs[0];
            leg2 = legs[1];
        } else {
            a = -Math.PI / 4;
            leg1 = legs[2];
            leg2 = legs[3];
        }
        leftSide = !leftSide;
        WalkingComponent wc = unit.walkingComponent;
        CircleYio v = unit.viewPosition;

        double angle = wc.currentMotionAngle;
        tempPoint.setBy(v.center);
        // The stride grows with the current speed limit and is divided by the refresh-rate
        // multiplier.
        float lim = wc.currentSpeedLimit * 23f / RefreshRateDetector.getInstance().multiplier;
        float legRadius = 1.05f * v.radius;
        tempPoint.relocateRadial(lim, angle);
        tempPoint.relocateRadial(legRadius, a + angle);
        limitTempPointByInactiveCell();
        leg1.jumpTo(tempPoint);

        tempPoint.setBy(v.center);
        tempPoint.relocateRadial(lim, angle);
        tempPoint.relocateRadial(-legRadius, a + angle);
        limitTempPointByInactiveCell();
        leg2.jumpTo(tempPoint);
    }


    private void initLegs() {
        legs = new Leg[4];
        for (int i = 0; i < 4; i++) legs[i] = new Leg(unit);
    }


    private void initRepeats() {
        // Built with an interval of 12. It is only advanced from move while the unit is in motion,
        // so stepping pauses when the unit stops.
        repeatJump = new RepeatYio<LegsComponent>(this, 12) {
            @Override
            public void performAction() {
                parent.applyJump();
            }
        };
    }


    /**
     * While the point lies in an inactive cell, it is nudged 20% of that cell's radius toward the
     * body center, at most 10 times, so by at most two cell radii. The loop stops early off the
     * field (null) or on an active cell.
     */
    private void limitTempPointByInactiveCell() {
        CellField cellField = unit.unitsManager.objectsLayer.cellField;
        for (int i = 0; i < 10; i++) {
            Cell cellByPoint = cellField.getCellByPoint(tempPoint);
            if (cellByPoint == null) break;
            if (cellByPoint.active) break;
            tempPoint.relocateRadial(0.2 * cellByPoint.position.radius, tempPoint.angleTo(unit.viewPosition.center));
        }
    }


    /**
     * The flag starts true, so the first call flips it to false and moves the legs. After that the
     * legs move on every other call.
     */
    private void moveLegs() {
        skipLegsMovement = !skipLegsMovement;
        if (skipLegsMovement) return;

        for (Leg leg : legs) {
            leg.move();
        }
    }


    private boolean shouldBeJumping() {
        return unit.walkingComponent.inMotion;
    }


    /**
     * Returns 0 when the unit stands still and the trampling factor value is zero. Otherwise it
     * returns 1 or 2 depending on which pair jumps next.
     */
    public int getFakeIndex() {
        if (!unit.walkingComponent.inMotion) {
            if (unit.tramplingComponent.readyFactor.getValue() == 0) return 0;
        }
        if (!leftSide) return 1;
        return 2;
    }


    public void move() {
        moveLegs();
        updateFakePosition();
        if (shouldBeJumping()) repeatJump.move();
    }


    void onDeath() {
        for (Leg leg : legs) {
            leg.onDeath();
        }
    }


    void onFakeLegsStateChanged() {
        moveLegs();
        updateFakePosition();
    }


    /**
     * The feet start 1.5 radii out at 45°, 135°, 225° and 315°, or at the center when the unit's
     * cell has a building. All three points are made equal and the factor is reset, so no step
     * animation plays.
     */
    public void onSpawned() {
        fakePosition.radius = 2 * unit.viewPosition.radius;
        CircleYio v = unit.viewPosition;
        double angle = Math.PI / 4;
        for (Leg leg : legs) {
            leg.targetPosition.setBy(v.center);

            if (!unit.cell.hasBuilding()) {
                leg.targetPosition.relocateRadial(1.5 * v.radius, angle);
            }

            leg.viewPosition.setBy(leg.targetPosition);
            leg.previousPosition.setBy(leg.targetPosition);
            leg.movementFactor.reset();

            angle += Math.PI / 2;
        }
    }


    public void pullLegsToCenter() {
        CircleYio v = unit.viewPosition;
        for (Leg leg : legs) {
            leg.targetPosition.setBy(v.center);
            leg.viewPosition.setBy(leg.targetPosition);
            leg.previousPosition.setBy(leg.targetPosition);
            leg.movementFactor.reset();
        }
    }


    /**
     * Skipped while fake legs are hidden, so fakePosition can be stale until
     * onFakeLegsStateChanged refreshes it.
     */
    void updateFakePosition() {
        if (!unit.unitsManager.areFakeLegsVisible()) return;
        fakePosition.center.setBy(unit.bodyPosition.center);
        fakePosition.angle = unit.bodyPosition.angle;
    }

}
