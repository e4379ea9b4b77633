/*
 * Disguises a unit as a mineral. enableMimicMode copies the mineral's view, shrinks the body and
 * leg thickness, moves the unit onto the mineral, pins the legs to anchor points and gives the
 * brain a be_mimic task at the storage's first occupied cell. While the mode is enabled, move
 * recomputes the four anchors each tick.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;

public class MimicComponent {

    public Unit unit;
    public boolean enabled;
    public int viewIndex;
    public MType type;
    public PointYio[] starts;


    public MimicComponent(Unit unit) {
        this.unit = unit;
        enabled = false;
        viewIndex = -1;
        type = MType.gear;
        initStarts();
    }


    private void forceLegsToStarts() {
        for (int i = 0; i < unit.legsComponent.legs.length; i++) {
            Leg leg = unit.legsComponent.legs[i];
            leg.viewPosition.setBy(starts[i]);
            leg.targetPosition.setBy(starts[i]);
            leg.previousPosition.setBy(starts[i]);
        }
    }


    private void initStarts() {
        starts = new PointYio[4];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = new PointYio();
        }
    }


    /**
     * Each anchor is the unit center pushed out by the body radius toward the drawn spot of the
     * leg with the same index, so starts[i] pairs with legs[i].
     */
    private void moveStarts() {
        if (!enabled) return;
        for (int i = 0; i < starts.length; i++) {
            Leg leg = unit.legsComponent.legs[i];
            starts[i].setBy(unit.viewPosition.center);
            starts[i].relocateRadial(unit.bodyPosition.radius, starts[i].angleTo(leg.viewPosition));
        }
    }


    /**
     * Order matters here. enabled is set before move so the anchors are computed at all. The
     * centers and the 40% radius are set before move so the anchors sit on the new, smaller rim.
     * The anchors exist before the legs are forced onto them.
     */
    public void enableMimicMode(Mineral mineral, BbStorage storage) {
        enabled = true;
        viewIndex = mineral.viewIndex;
        type = mineral.type;
        CircleYio bodyPosition = unit.bodyPosition;
        bodyPosition.radius *= 0.4;
        unit.legsComponent.thickness *= 0.33;
        unit.position.center.setBy(mineral.viewPosition.center);
        unit.viewPosition.center.setBy(unit.position.center);
        unit.bodyPosition.center.setBy(unit.position.center);
        move();
        // All three leg points are set equal, so the blend keeps the feet in place until the next
        // jump.
        forceLegsToStarts();
        unit.brainComponent.setTask(TaskType.be_mimic, storage.building.occupiedCells[0]);
        unit.walkingComponent.updateMaxSpeed();
    }


    void move() {
        moveStarts();
    }
}
