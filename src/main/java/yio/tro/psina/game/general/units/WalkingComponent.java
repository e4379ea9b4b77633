/*
 * Walks a unit through a queue of waypoints. Each move call first lets a repeat with period 4 pull
 * the oldest waypoint when the unit is idle, then advances the unit straight toward
 * currentWayPoint at a speed that ramps up from zero. A step into a cell the unit may not enter is
 * undone, and everything stops. Reaching a waypoint pulls the next one at once. Waypoints come
 * from the attached ball's following point and are held as pooled PointYio objects in wayPoints;
 * stop clears both motion and queue.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class WalkingComponent {

    Unit unit;
    public boolean inMotion;
    /**
     * Holds a copy of the destination rather than the queued point itself, so the pooled point can
     * be released as soon as motion starts.
     */
    public PointYio currentWayPoint;
    double currentMotionAngle;
    public ArrayList<PointYio> wayPoints;
    RepeatYio<WalkingComponent> repeatProcessWayPoints;
    ObjectPoolYio<PointYio> poolWayPoints;
    /**
     * currentSpeedLimit climbs from 0 toward getSpeedLimit while walking. maxSpeed is set only in
     * updateMaxSpeed and stays 0 until that is called.
     */
    float currentSpeedLimit, maxSpeed;
    public Ball ball;
    /**
     * Move calls left until the next trail decal may be placed.
     */
    int trailCounter;


    public WalkingComponent(Unit unit) {
        this.unit = unit;
        inMotion = false;
        currentWayPoint = new PointYio();
        currentMotionAngle = 0;
        currentSpeedLimit = 0;
        wayPoints = new ArrayList<>();
        ball = null;

        initRepeats();
        initPools();
    }


    private void applyMotion() {
        if (!inMotion) return;

        float dist = getUnitPosition().distanceTo(currentWayPoint);
        speedUp();
        // The step is capped by the remaining distance so the unit never overshoots: with a limit
        // of 2 and 0.5 left it moves 0.5 and the arrival check then passes.
        float deltaX = Math.min(currentSpeedLimit, dist);
        getUnitPosition().relocateRadial(deltaX, currentMotionAngle);
        checkToLeaveTrail();
        // The new position's cell decides: off the field or not enterable means the step is
        // reverted and the whole queue is dropped.
        if (!isAllowedToWalkForward(getCellField().getCellByPoint(getUnitPosition()))) {
            getUnitPosition().relocateRadial(-deltaX, currentMotionAngle);
            stop();
            return;
        }
        if (isNearCurrentWayPoint()) {
            onReachedCurrentWayPoint();
            return;
        }
    }


    private void checkToLeaveTrail() {
        if (unit.mimicComponent.enabled) return;

        // The counter reloads to 80 without a ball and 400 with one. A passive barbarian reloads
        // it but leaves no trail, and mimics skip the countdown entirely.
        if (trailCounter > 0) {
            trailCounter--;
            return;
        }

        trailCounter = ball == null ? 80 : 400;

        if (isPassiveBarbarian()) return;

        unit.unitsManager.objectsLayer.decalsManager.addTrail(unit);
    }


    private CellField getCellField() {
        return unit.unitsManager.objectsLayer.cellField;
    }


    private float getSpeedLimit() {
        // Multiplied by the refresh-rate factor so the per-call step adapts to the frame rate.
        return maxSpeed * RefreshRateDetector.getInstance().multiplier;
    }


    private PointYio getUnitPosition() {
        return unit.position.center;
    }


    private void initPools() {
        // The pool is built over wayPoints, and the queue is changed only through its
        // getFreshObject, removeFromExternalList and clearExternalList calls.
        poolWayPoints = new ObjectPoolYio<PointYio>(wayPoints) {
            @Override
            public PointYio createObject() {
                return new PointYio();
            }
        };
    }


    private void initRepeats() {
        repeatProcessWayPoints = new RepeatYio<WalkingComponent>(this, 4) {
            @Override
            public void performAction() {
                parent.processWayPoints();
            }
        };
    }


    private boolean isAllowedToWalkForward(Cell nextCell) {
        if (nextCell == null) return false;
        // Moving within the same building, or between two cells that both have no building, is
        // always allowed; otherwise buildingsManager decides.
        if (unit.cell.building == nextCell.building) return true;
        return unit.unitsManager.objectsLayer.buildingsManager.isEntryAllowed(unit.cell, nextCell);
    }


    private boolean isNearCurrentWayPoint() {
        // Arrival tolerance is a tenth of the unit radius, for example 2 for a radius of 20.
        return getUnitPosition().fastDistanceTo(currentWayPoint) < unit.position.radius * 0.1f;
    }


    private boolean isPassiveBarbarian() {
        BarbariansManager barbariansManager = unit.unitsManager.objectsLayer.barbariansManager;
        if (barbariansManager.behavior != BarbarianBehavior.passive) return false;
        if (unit.faction == barbariansManager.passiveBarbariansWorker.faction) return true;
        return false;
    }


    private void onReachedCurrentWayPoint() {
        // Clearing inMotion first is required, because processWayPoints returns early while the
        // unit is in motion.
        stopMotion();
        processWayPoints();
    }


    private void speedUp() {
        float limitSpeed = getSpeedLimit();
        if (currentSpeedLimit >= limitSpeed) return;
        // Adds 5% of the limit per call, so from rest full speed is reached after about 20 calls.
        currentSpeedLimit += 0.05f * limitSpeed;
    }


    private void stopMotion() {
        currentSpeedLimit = 0;
        inMotion = false;
    }


    /**
     * Prefers the last queued waypoint; with an empty queue it uses currentWayPoint, which keeps
     * the last destination even after stopping.
     */
    public Cell extractTargetCell() {
        if (wayPoints.size() > 0) {
            PointYio lastPoint = wayPoints.get(wayPoints.size() - 1);
            return getCellField().getCellByPoint(lastPoint);
        }
        if (currentWayPoint != null) {
            return getCellField().getCellByPoint(currentWayPoint);
        }
        return null;
    }


    public boolean isInTravel() {
        return inMotion || wayPoints.size() > 0;
    }


    void move() {
        // Waypoints are pulled before the motion step, so a waypoint taken this tick is walked on
        // immediately.
        repeatProcessWayPoints.move();
        applyMotion();
    }


    public void onFollowingPointUpdated() {
        // Following points over missing, inactive or building cells are ignored; otherwise a copy
        // is appended to the queue.
        Cell cell = getCellField().getCellByPoint(ball.followingPoint);
        if (cell == null) return;
        if (!cell.active) return;
        if (cell.hasBuilding()) return;
        poolWayPoints.getFreshObject().setBy(ball.followingPoint);
    }


    void processWayPoints() {
        if (inMotion) return;
        if (wayPoints.size() == 0) return;
        // The queue is first in, first out: the oldest waypoint is taken.
        PointYio nextWayPoint = wayPoints.get(0);
        poolWayPoints.removeFromExternalList(nextWayPoint);
        startMotion(nextWayPoint);
    }


    public void setBall(Ball ball) {
        this.ball = ball;
        ball.unit = unit;
        stop();
    }


    /**
     * The heading is computed once here, so the unit walks a straight line to the destination.
     */
    void startMotion(PointYio dest) {
        inMotion = true;
        currentWayPoint.setBy(dest);
        currentMotionAngle = getUnitPosition().angleTo(dest);
    }


    public void stop() {
        stopMotion();
        poolWayPoints.clearExternalList();
    }


    public void updateMaxSpeed() {
        // Example for radius 10: base speed 1.5, a mimic gets 0.525, and a bone mimic gets 1.05.
        maxSpeed = (float) (unit.position.radius * 0.15);
        if (unit.mimicComponent.enabled) {
            maxSpeed *= 0.35;
            if (unit.mimicComponent.type == MType.bone) {
                maxSpeed *= 2;
            }
        }
    }
}
