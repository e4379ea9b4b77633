/*
 * Animates one foot of a unit. A jump stores the foot's current drawn spot as the start and the
 * destination as the target, then restarts an inertia factor that blends between them on each
 * tick. After blending, the foot is pulled back when it strays too far from the body and is
 * clamped into a finished building's collision rectangle while the body stands inside it. The
 * owner sets a destination with jumpTo and then calls move every tick; onDeath runs the same
 * corrections without advancing the factor.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class Leg {

    Unit unit;
    public FactorYio movementFactor;
    public PointYio previousPosition;
    public PointYio targetPosition;
    public PointYio viewPosition;
    private PointYio tempPoint;
    int index;


    public Leg(Unit unit) {
        this.unit = unit;
        movementFactor = new FactorYio();
        previousPosition = new PointYio();
        targetPosition = new PointYio();
        viewPosition = new PointYio();
        tempPoint = new PointYio();
        index = -1;
    }


    /**
     * Clamps only when the building has fully appeared and the unit's center lies inside its
     * bounds. Each axis is clamped on its own, so a foot at x = bounds.x - 3 ends at bounds.x
     * while an in-range y is kept.
     */
    private void checkToLimitByBuilding() {
        if (!unit.cell.hasBuilding()) return;

        Building building = unit.cell.building;
        if (building.appearFactor.getProgress() < 1) return;

        RectangleYio bounds = building.collisionBounds;
        if (!bounds.isPointInside(unit.viewPosition.center)) return;

        if (viewPosition.x > bounds.x + bounds.width) {
            viewPosition.x = bounds.x + bounds.width;
        }

        if (viewPosition.x < bounds.x) {
            viewPosition.x = bounds.x;
        }

        if (viewPosition.y > bounds.y + bounds.height) {
            viewPosition.y = bounds.y + bounds.height;
        }

        if (viewPosition.y < bounds.y) {
            viewPosition.y = bounds.y;
        }
    }


    /**
     * Linear blend: a factor of 0 gives previousPosition, 1 gives targetPosition, and 0.5 puts the
     * foot halfway.
     */
    private void updateViewPosition() {
        float x = movementFactor.getValue();
        viewPosition.x = previousPosition.x + (targetPosition.x - previousPosition.x) * x;
        viewPosition.y = previousPosition.y + (targetPosition.y - previousPosition.y) * x;
    }


    /**
     * The allowed reach is 1.8 body radii. With radius 10 and distance 25, delta is 7 and the foot
     * moves 7 toward the center. No pull happens in the first half of a running jump, so the step
     * can play out.
     */
    protected void checkToPullCloser() {
        float distance = viewPosition.distanceTo(unit.viewPosition.center);
        double delta = distance - 1.8f * unit.viewPosition.radius;
        if (delta < 0) return;
        if (movementFactor.isInAppearState() && movementFactor.getProgress() < 0.5) return;
        double angle = viewPosition.angleTo(unit.viewPosition.center);

        if (!unit.walkingComponent.inMotion) {
            viewPosition.relocateRadial(delta, angle);
            return;
        }

        // While the unit walks with a ball and is not teleporting, the overshoot is pulled 1.5
        // times and no new jump starts.
        if (unit.walkingComponent.ball != null && !unit.teleportComponent.enabled) {
            viewPosition.relocateRadial(1.5 * delta, angle);
            return;
        }

        // Otherwise the foot is pulled to the limit and a stronger jump is aimed at a point at the
        // old distance from the center, continuing along the foot-to-center direction past the
        // center.
        viewPosition.relocateRadial(delta, angle);
        tempPoint.setBy(unit.viewPosition.center);
        tempPoint.relocateRadial(distance, angle);
        jumpTo(tempPoint, 2.5);
    }


    public boolean isCurrentlyVisible() {
        return unit.unitsManager.objectsLayer.gameController.cameraController.isPointInViewFrame(viewPosition, 0);
    }


    void jumpTo(PointYio point) {
        jumpTo(point, 1.5);
    }


    /**
     * Strength is doubled into the factor speed, so the default 1.5 gives 3 and the pull jump 2.5
     * gives 5. The reset makes the blend restart from previousPosition, which equals the current
     * drawn spot, so the foot does not snap.
     */
    void jumpTo(PointYio point, double strength) {
        previousPosition.setBy(viewPosition);
        targetPosition.setBy(point);
        movementFactor.reset();
        movementFactor.appear(MovementType.inertia, 2 * strength);
    }


    void move() {
        movementFactor.move();
        updateViewPosition();
        // The pull and the building clamp apply only while normal legs are shown.
        if (!unit.unitsManager.areNormalLegsVisible()) return;
        checkToPullCloser();
        checkToLimitByBuilding();
    }


    void onDeath() {
        updateViewPosition();
        checkToPullCloser();
        checkToLimitByBuilding();
    }

}
