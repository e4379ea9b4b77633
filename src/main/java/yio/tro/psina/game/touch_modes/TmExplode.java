/*
 * Touch mode in which tapping a cell sets off an explosion at the exact converted touch point.
 * Units within two cell sizes of that point are killed with an outward push, and ragdolls within
 * the same radius get an extra impulse. The particles manager then spawns the visible blast.
 * touchedCurrently records whether a touch is being held.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;

public class TmExplode extends TouchMode{

    public boolean touchedCurrently;


    public TmExplode(GameController gameController) {
        super(gameController);
    }


    private void killUnitsNearExplosion() {
        ArrayList<Unit> list = getObjectsLayer().unitsManager.units;
        PointYio p = gameController.currentTouchConverted;
        float dist;
        // Blast radius, equal to two cell sizes.
        float cpr = getObjectsLayer().cellField.cellSize * 2;
        PointYio vel = new PointYio();
        // Walks from the end of the list, which keeps the indices valid if kill takes the unit out
        // of units.
        for (int i = list.size() - 1; i >= 0; i--) {
            Unit unit = list.get(i);
            dist = unit.viewPosition.center.distanceTo(p);
            if (dist > cpr) continue;
            // One vector is reused for every unit, so it is reset before each push.
            vel.reset();
            // Push strength falls in a straight line to zero at the edge and points from the blast
            // toward the unit. With a cellSize of 10 the radius is 20, so a unit 5 away gets 0.2 ×
            // 15 = 3.
            vel.relocateRadial(0.2 * (cpr - dist), p.angleTo(unit.viewPosition.center));
            getObjectsLayer().unitsManager.kill(unit, vel, null);
        }
    }


    private void affectNearbyRagdolls() {
        ArrayList<Ragdoll> list = getObjectsLayer().ragdollsManager.ragdolls;
        PointYio p = gameController.currentTouchConverted;
        float dist;
        float cpr = getObjectsLayer().cellField.cellSize * 2;
        PointYio vel = new PointYio();
        for (Ragdoll ragdoll : list) {
            dist = ragdoll.position.center.distanceTo(p);
            if (dist > cpr) continue;
            vel.reset();
            // Same falloff as for units: a ragdoll right at the touch point gets 0.2 × cpr, and
            // one at the edge gets 0.
            vel.relocateRadial(0.2 * (cpr - dist), p.angleTo(ragdoll.position.center));
            ragdoll.applyAdditionalImpulse(vel);
        }
    }


    @Override
    public String getNameKey() {
        return "TmExplode";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // Taps off the field return false and cause no explosion.
        if (cell == null) return false;
        killUnitsNearExplosion();
        affectNearbyRagdolls();
        getObjectsLayer().particlesManager.spawnManualExplosion(gameController.currentTouchConverted);
        return true;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }
}
