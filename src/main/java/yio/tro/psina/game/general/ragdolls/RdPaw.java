/*
 * Keeps one paw of a ragdoll trailing its body. onSpawned copies the paw position from a leg and
 * records its offset from the body center as a distance and an angle. Each move rebuilds a limit
 * circle at that offset, turned by the ragdoll's additional rotation times a per-paw multiplier,
 * and pulls the paw back onto the circle if it strayed outside. It then steps the paw toward the
 * body until it is out of wall cells, and recomputes the hinge point on the body. onSpawned must
 * run before move, because it sets the limit radius and the offset.
 */
package yio.tro.psina.game.general.ragdolls;

import java.util.Random;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Leg;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;

public class RdPaw {

    Ragdoll ragdoll;
    public boolean hidden;
    public PointYio position, hinge;
    /**
     * lDistance and lAngle are the spawn offset from the body center; rotationMultiplier lies in
     * [0.8, 1.2), so each paw turns at a slightly different rate than the body.
     */
    double lDistance, lAngle, rotationMultiplier;
    CircleYio limits;


    public RdPaw(Ragdoll ragdoll) {
        this.ragdoll = ragdoll;
        position = new PointYio();
        limits = new CircleYio();
        hinge = new PointYio();
    }


    /**
     * A paw inside the circle is left alone; one outside is put on the edge along the same
     * direction from the center, e.g. radius 5 and distance 8 gives distance 5.
     */
    private void applyLimits() {
        if (limits.center.distanceTo(position) < limits.radius) return;
        double angle = limits.center.angleTo(position);
        position.setBy(limits.center);
        position.relocateRadial(limits.radius, angle);
    }


    /**
     * The step size is fixed at a tenth of the paw's distance to the body when the wall is found,
     * e.g. distance 20 moves the paw 2 units per step toward the center; stepping stops off the
     * field or on a non-wall cell.
     */
    private void checkForWall() {
        CellField cellField = getObjectsLayer().cellField;
        Cell cell = cellField.getCellByPoint(position);
        if (cell == null || !cell.isWall()) return;
        double angle = getAngleToRagdollBody();
        double radius = position.distanceTo(ragdoll.position.center) * 0.1;
        while (true) {
            Cell cellAtPosition = cellField.getCellByPoint(position);
            if (cellAtPosition == null) break;
            if (!cellAtPosition.isWall()) break;
            position.relocateRadial(radius, angle);
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return ragdoll.ragdollsManager.objectsLayer;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    /**
     * nextFloat is in [0, 1), so the result is in [-1, 1), e.g. 0.75 becomes 0.5.
     */
    private float getRandomTwoSideMultiplier() {
        float v = getRandom().nextFloat();
        v *= 2;
        v -= 1;
        return v;
    }


    /**
     * The hinge sits on the line from body center to paw at 0.8 of the body radius, e.g. radius 10
     * puts it 8 units out.
     */
    private void updateHinge() {
        hinge.setBy(ragdoll.position.center);
        double angle = ragdoll.position.center.angleTo(position);
        hinge.relocateRadial(ragdoll.position.radius * 0.8f, angle);
    }


    /**
     * Example: lAngle 1.0, multiplier 1.1 and additional rotation 0.5 give a direction of 1.55.
     */
    private void updateLimits() {
        limits.center.setBy(ragdoll.position.center);
        limits.center.relocateRadial(lDistance, lAngle + rotationMultiplier * ragdoll.additionalRotationAngle);
    }


    public double getAngleToRagdollBody() {
        return position.angleTo(ragdoll.position.center);
    }


    public Ragdoll getRagdoll() {
        return ragdoll;
    }


    public boolean isCurrentlyVisible() {
        if (hidden) return false;

        CameraController cameraController = getObjectsLayer().gameController.cameraController;

        return cameraController.isPointInViewFrame(position, 0);
    }


    /**
     * The limits are rebuilt before clamping so the clamp follows this frame's body. The wall
     * check comes after the clamp, so clamping cannot leave the paw inside a wall. The hinge is
     * updated last so it matches the final position.
     */
    void move() {
        if (hidden) return;

        updateLimits();
        applyLimits();
        checkForWall();
        updateHinge();
    }


    void onSpawned(Leg leg) {
        position.setBy(leg.viewPosition);
        lDistance = ragdoll.position.center.distanceTo(position);
        lAngle = ragdoll.position.center.angleTo(position);
        limits.radius = 0.5f * ragdoll.position.radius;

        // 1 + 0.2 * [-1, 1) gives a multiplier in [0.8, 1.2).
        rotationMultiplier = 1 + 0.2 * getRandomTwoSideMultiplier();

        hidden = false;

        // The hinge is set here so it is valid before the first move.
        updateHinge();
    }
}
