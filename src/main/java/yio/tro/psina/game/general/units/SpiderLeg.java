/*
 * A leg for spider units that changes only the rule for dragging a stray foot back toward the
 * body, comparing its distance from the body center with the body radius.
 */
package yio.tro.psina.game.general.units;

/**
 * Spider feet are placed by SpiderComponent, 1.6 body radii to the side plus a forward stride, so
 * the pull starts further out than for a normal leg and never starts a jump of its own.
 */
public class SpiderLeg extends Leg {


    public SpiderLeg(Unit unit) {
        super(unit);
    }


    /**
     * Drags the foot toward the body when it is more than 2.5 body radii from the center. With
     * radius 10 and distance 30, the excess is 30 - 25 = 5.
     */
    @Override
    protected void checkToPullCloser() {
        float distance = viewPosition.distanceTo(unit.viewPosition.center);
        // A negative delta means the foot is still inside the 2.5-radius ring.
        double delta = distance - 2.5f * unit.viewPosition.radius;
        if (delta < 0) return;
        // A foot that is still on its way to a new spot is left alone.
        if (movementFactor.isInAppearState() && movementFactor.getProgress() < 1) return;
        // Moves the foot by exactly the excess along the line to the center, so it ends on the
        // ring: in the example, from 30 back to 25.
        viewPosition.relocateRadial(delta, viewPosition.angleTo(unit.viewPosition.center));
    }
}
