/*
 * Makes a unit's legs re-settle shortly after it stops walking. move runs each step and compares
 * the view centre with the one from the previous step to decide whether the unit is moving. It
 * launches a ready factor on the step when movement stops and resets that factor while moving.
 * Once the factor reaches 1 while the unit is still stopped, each leg jumps to a slightly random
 * spot around the body. The previous position and state are saved last, so the next step compares
 * against this one.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class TramplingComponent {


    Unit unit;
    PointYio previousPosition;
    PointYio currentPosition;
    boolean previousMovementState;
    boolean currentMovementState;
    FactorYio readyFactor;
    PointYio tempPoint;


    public TramplingComponent(Unit unit) {
        this.unit = unit;

        previousPosition = new PointYio();
        currentPosition = new PointYio();
        previousMovementState = false;
        currentMovementState = false;
        readyFactor = new FactorYio();
        tempPoint = new PointYio();
    }


    /**
     * Each leg target lies 1.4 to 1.65 view radii out, at its quarter-turn angle from 45 degrees,
     * jittered by up to 0.2 radians either way.
     */
    private void apply() {
        CircleYio viewPosition = unit.viewPosition;

        double angle = Math.PI / 4;
        for (Leg leg : unit.legsComponent.legs) {
            tempPoint.setBy(viewPosition.center);
            tempPoint.relocateRadial(
                    viewPosition.radius * (1.4d + 0.25d * YioGdxGame.random.nextDouble()),
                    angle + 0.2d * (YioGdxGame.random.nextDouble() * 2 - 1)
            );

            pullTempPointCloserToLeg(leg);

            leg.jumpTo(tempPoint);
            angle += Math.PI / 2;
        }
    }


    private void checkToApply() {
        if (currentMovementState) return; // only if unit stopped
        if (readyFactor.getValue() < 1) return; // not ready yet

        // Reset before applying, so the trample happens only once per stop.
        readyFactor.reset();
        apply();
    }


    private void checkToLaunchReadyFactor() {
        if (currentMovementState) return; // only if unit has stopped
        if (!previousMovementState) return; // unit was not moving in previous step
        // Launches only on the moving-to-stopped transition, for example when the unit moved last
        // step and is still now.
        if (readyFactor.isInAppearState()) return;

        readyFactor.appear(MovementType.simple, 0.4d);
        readyFactor.move();
    }


    private void checkToResetReadyFactor() {
        if (!currentMovementState) return; // only if unit is moving
        if (readyFactor.isInAppearState()) return;
        readyFactor.reset(); // unit is moving, trample is not ready, interrupt it
    }


    private void updateCurrentMovementState() {
        // Moving means the view centre shifted by more than half the maximum speed since the last
        // step; for example, a maxSpeed of 4 needs a shift above 2.
        currentMovementState = currentPosition.fastDistanceTo(previousPosition) > unit.walkingComponent.maxSpeed / 2;
    }


    private void updateCurrentPosition() {
        currentPosition.setBy(unit.viewPosition.center);
    }


    private void updatePreviousMovementState() {
        previousMovementState = currentMovementState;
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(currentPosition);
    }


    void move() {
        readyFactor.move();
        updateCurrentPosition();
        updateCurrentMovementState();
        checkToLaunchReadyFactor();
        checkToResetReadyFactor();
        checkToApply();
        updatePreviousPosition();
        updatePreviousMovementState();
    }

    void pullTempPointCloserToLeg(Leg leg) {
        // Skipped in the editor. Elsewhere, a point more than 2.5 body radii from the leg's target
        // is pulled back onto that limit; for example, with radius 10 and distance 30 it moves 5
        // toward the leg.
        if (unit.unitsManager.objectsLayer.gameController.gameMode == GameMode.editor) return;

        float distanceToLeg = tempPoint.distanceTo(leg.targetPosition);
        float maxDistance = (float) (unit.position.radius * 2.5d);
        if (distanceToLeg < maxDistance) return;

        double angleToLeg = tempPoint.angleTo(leg.targetPosition);
        tempPoint.relocateRadial(distanceToLeg - maxDistance, angleToLeg);
    }
}
