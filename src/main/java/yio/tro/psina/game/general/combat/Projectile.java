/*
 * A pooled projectile advanced one tick at a time through move. onSpawned derives weapon type,
 * sizes and head from type once the spawner has set type and both end points; move then
 * interpolates the head from startPoint to targetPoint with wayFactor, drags the tail behind it
 * and tracks the current cell. When wayFactor reaches 1, onTargetReached hands the projectile to
 * the damage worker once and starts the fade, after which move only shrinks the tail.
 * isReadyToBeRemoved turns true once the hit is done and the fade has reached 0, and reset clears
 * everything for reuse.
 */
package yio.tro.psina.game.general.combat;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

/**
 * Pooled projectile. The head flies from startPoint to targetPoint while wayFactor goes from 0 to
 * 1, then the hit goes through the damage worker once and the projectile fades out.
 */
public class Projectile implements ReusableYio {

    /**
     * Gives access to the objects layer and the damage worker.
     */
    ProjectilesManager projectilesManager;
    public PrType type;
    /**
     * Not allocated here and nulled by reset, so a spawner must assign both end points before
     * onSpawned.
     */
    public PointYio startPoint;
    public PointYio targetPoint;
    public FactorYio wayFactor;
    public Unit targetUnit;
    public Building targetBuilding;
    public Unit attacker;
    public CircleYio position;
    /**
     * Where the hit landed, fixed at the moment of impact.
     */
    public PointYio finishPoint;
    public WeaponType weaponType;
    public FactorYio appearFactor;
    /**
     * True only for rockets, between spawn and impact.
     */
    public boolean headEnabled;
    public boolean tailVisible;
    public PointYio tail;
    public float thickness;
    /**
     * Guards onTargetReached and switches move into fade-out mode.
     */
    boolean targetReached;
    float tailLength;
    /**
     * Cell under the head, used by isCurrentlyVisible; null outside the field.
     */
    Cell currentCell;


    public Projectile(ProjectilesManager projectilesManager) {
        this.projectilesManager = projectilesManager;
        wayFactor = new FactorYio();
        position = new CircleYio();
        finishPoint = new PointYio();
        appearFactor = new FactorYio();
        tail = new PointYio();
        reset();
    }


    private WeaponType convertToWeaponType(PrType prType) {
        switch (prType) {
            // Any type not listed falls through with bullet and becomes a cigarette.
            default:
            case bullet:
                return WeaponType.cigarette;
            case laser_green:
            case laser_red:
            case laser_blue:
            case laser_yellow:
                return WeaponType.laser;
            case rocket_cheap:
            case rocket_expensive:
                return WeaponType.bazooka;
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return projectilesManager.objectsLayer;
    }


    private float getCellSize() {
        return getObjectsLayer().cellField.cellSize;
    }


    private boolean isRocket() {
        return type == PrType.rocket_cheap || type == PrType.rocket_expensive;
    }


    private void onTargetReached() {
        targetReached = true;
        finishPoint.setBy(targetPoint);
        position.center.setBy(finishPoint);
        // Only one hit per flight: targetReached keeps this from running again.
        projectilesManager.damageWorker.applyProjectile(this);
        // A rocket's head is gone after the hit; the tail fades out on its own.
        headEnabled = false;
        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void pullTailToHead() {
        // Each tick closes 30% of the gap, so a gap of 1 cell becomes 0.7, then 0.49.
        tail.x += 0.3f * (position.center.x - tail.x);
        tail.y += 0.3f * (position.center.y - tail.y);
    }


    private void updateCurrentCell() {
        currentCell = getObjectsLayer().cellField.getCellByPoint(position.center);
    }


    private void updateHeadRadius() {
        switch (type) {
            // Types without a head still get a small radius, which isCurrentlyVisible uses for the
            // view-frame check.
            default:
                position.radius = 0.05f * getCellSize();
                break;
            case rocket_cheap:
                position.radius = 0.12f * getCellSize();
                break;
            case rocket_expensive:
                position.radius = 0.2f * getCellSize();
                break;
        }
    }


    private void updatePosition() {
        float value = wayFactor.getValue();
        // Linear interpolation: a factor value of 0.5 puts the head midway between the two points.
        position.center.x = startPoint.x + value * (targetPoint.x - startPoint.x);
        position.center.y = startPoint.y + value * (targetPoint.y - startPoint.y);
        // Both ends may move during the flight, so the heading is refreshed every tick.
        position.angle = startPoint.angleTo(targetPoint);
    }


    private void updateTail() {
        // The tail never reaches back past the start point.
        float distance = Math.min(tailLength, startPoint.distanceTo(position.center));
        tail.setBy(position.center);
        tail.relocateRadial(distance, position.angle + Math.PI);
    }


    private void updateThicknessAndTailLength() {
        switch (type) {
            default:
            case bullet:
                thickness = 0.04f * getCellSize();
                tailLength = 0.6f * getCellSize();
                break;
            case laser_green:
            case laser_red:
            case laser_blue:
            case laser_yellow:
                thickness = 0.06f * getCellSize();
                tailLength = 1.5f * getCellSize();
                break;
            case rocket_cheap:
                thickness = 0.1f * getCellSize();
                tailLength = 0.5f * getCellSize();
                break;
            case rocket_expensive:
                thickness = 0.15f * getCellSize();
                tailLength = 0.8f * getCellSize();
                break;
        }
    }


    public boolean isCurrentlyVisible() {
        // Heads outside the field or in cells not visible right now are rejected before the camera
        // is asked.
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;
        return getObjectsLayer().gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // targetReached keeps a just-spawned projectile, whose appear factor may still be 0, from
        // being removed.
        return targetReached && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        // After impact the head stays at finishPoint; only the fade and the tail keep moving.
        if (targetReached) {
            pullTailToHead();
            return;
        }

        wayFactor.move();
        updatePosition();
        updateTail();
        updateCurrentCell();
        // On the tick the factor reaches 1 the head has already been placed on the target, so the
        // hit lands there.
        if (wayFactor.getValue() < 1) return;

        onTargetReached();
    }


    void onSpawned() {
        weaponType = convertToWeaponType(type);
        headEnabled = isRocket();
        tailVisible = true;
        updateHeadRadius();
        updateThicknessAndTailLength();
        // Fades in here; onTargetReached later replaces this with the fade-out.
        appearFactor.appear(MovementType.approach, 5);
        updatePosition();
        // The tail starts on the head, so the streak grows from nothing as the projectile leaves.
        tail.setBy(position.center);
        updateCurrentCell();
    }


    @Override
    public void reset() {
        // Returns the projectile to the state of a fresh pool object and drops its references to
        // units, buildings and points.
        type = null;
        startPoint = null;
        targetPoint = null;
        wayFactor.reset();
        targetUnit = null;
        targetBuilding = null;
        attacker = null;
        position.reset();
        finishPoint.reset();
        weaponType = null;
        appearFactor.reset();
        headEnabled = false;
        tailVisible = false;
        tail.reset();
        thickness = 0;
        targetReached = false;
        tailLength = 0;
        currentCell = null;
    }
}
