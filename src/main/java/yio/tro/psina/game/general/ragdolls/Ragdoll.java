/*
 * Body left behind by a dead unit. onSpawned copies the unit's faction, position and legs onto
 * four paws, amplifies the hit impulse, hides some paws as particles, and sets the speed and spin.
 * Each tick, move() slides it, bounces it off walls and buildings, damps it, spins it, drops blood
 * decals by distance, and fades it once lifeFactor fills or once it leaves active cells.
 * isReadyToBeRemoved always answers false, so removal goes through isReadyToBeMovedToCache, which
 * the manager checks instead.
 */
package yio.tro.psina.game.general.ragdolls;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Leg;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Ragdoll implements ReusableYio{

    public CircleYio position;
    public Cell currentCell;
    public Faction faction;
    public FactorYio alphaFactor;
    public CircleYio bodyPosition;
    /**
     * Set when the killing weapon is the laser.
     */
    public boolean fried;
    public ArrayList<RdPaw> paws;

    RagdollsManager ragdollsManager;
    PointYio speed;
    /**
     * Rises from 0 to 1 after a spawn or an extra impulse; when it reaches 1, the slow fade
     * begins.
     */
    FactorYio lifeFactor;
    private RectangleYio tempRectangle; // for collision detection
    double friction;
    double correctedFriction;
    float minSpeedValue;
    /**
     * Spin accumulated since reset, kept apart from position.angle, which started from the unit's
     * own angle.
     */
    double additionalRotationAngle;
    double rotationSpeed;
    PointYio tempPoint;
    /**
     * Distance moved since the last blood decal, in the same units as the position.
     */
    float distanceTravelled;


    public Ragdoll(RagdollsManager ragdollsManager) {
        this.ragdollsManager = ragdollsManager;
        position = new CircleYio();
        speed = new PointYio();
        alphaFactor = new FactorYio();
        lifeFactor = new FactorYio();
        tempRectangle = new RectangleYio();
        tempPoint = new PointYio();
        bodyPosition = new CircleYio();
        initPaws();
    }


    /**
     * Unlike the particle, damping is a flat correctedFriction per tick; each axis below
     * minSpeedValue snaps to zero.
     */
    private void applyFriction() {
        speed.x *= (1 - correctedFriction);
        speed.y *= (1 - correctedFriction);
        if (Math.abs(speed.x) < minSpeedValue) {
            speed.x = 0;
        }
        if (Math.abs(speed.y) < minSpeedValue) {
            speed.y = 0;
        }
    }


    private void applyRotation() {
        additionalRotationAngle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        position.angle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        rotationSpeed *= (1 - correctedFriction * 0.75);
    }


    /**
     * The scaled step is added both to the position and to the distance counter that drives the
     * blood decals.
     */
    private void applySpeed() {
        tempPoint.setBy(speed);
        tempPoint.multiply(RefreshRateDetector.getInstance().multiplier);

        position.center.add(tempPoint);
        distanceTravelled += tempPoint.getDistance();
    }


    /**
     * Null leaves the speed at zero. The spin is proportional to the speed measured in cells, with
     * a random sign and size: a speed of half a cell gives a spin of up to 0.75 in either
     * direction.
     */
    private void checkToApplyImpulse(PointYio baseImpulse) {
        if (baseImpulse == null) return;

        speed.setBy(baseImpulse);
        rotationSpeed = speed.getDistance() / getObjectsLayer().cellField.cellSize * 1.5 * ragdollsManager.getRandomTwoSideMultiplier();
    }


    private void checkToBeFried(WeaponType weaponType) {
        if (weaponType != WeaponType.laser) return;
        fried = true;
    }


    /**
     * Outside the field or on an inactive cell, the ragdoll starts a fast fade, which is started
     * only once.
     */
    private void checkToDieQuickly() {
        if (currentCell == null || !currentCell.active) {
            if (alphaFactor.isInDestroyState()) return;
            alphaFactor.destroy(MovementType.approach, 4);
        }
    }


    /**
     * Scales the caller's impulse in place, so later steps of onSpawned see the stronger value. No
     * weapon gives a factor between 4 and 6, bazooka between 3 and 5, and any other weapon leaves
     * it unchanged.
     */
    private void checkToIncreaseImpulse(PointYio position, WeaponType weaponType) {
        if (weaponType == null) {
            position.multiply(4 + 2 * YioGdxGame.random.nextFloat());
            return;
        }

        switch (weaponType) {
            default:
                break;
            case bazooka:
                position.multiply(3 + 2 * YioGdxGame.random.nextFloat());
                break;
        }
    }


    /**
     * Emits one decal per three radii travelled, and loops so a fast tick can leave several. With
     * radius 10 and 65 travelled, two decals are made and 5 remain. A slow body leaves a splatter;
     * a moving one leaves a half-radius stroke along its speed.
     */
    private void checkToLeaveBlood() {
        while (distanceTravelled > 3 * position.radius) {
            distanceTravelled -= 3 * position.radius;

            if (speed.getDistance() * RefreshRateDetector.getInstance().multiplier < position.radius * 0.1f) {
                getObjectsLayer().decalsManager.addBloodSplatter(position.center, position.radius, faction);
            } else {
                getObjectsLayer().decalsManager.addBloodStroke(position.center, position.radius * 0.5f, speed, faction);
            }
        }
    }


    /**
     * Same bounce as the particle: step back against speed and reflect the speed component facing
     * the obstacle, scaled by the manager's wallElasticity.
     */
    private void checkToRollBack() {
        Cell collidedWallCell = getCollidedWallCell();
        if (collidedWallCell == null) return;

        position.center.subtract(speed);
        updateCurrentCell();
        if (currentCell == null) return;
        Direction nearestDirection = DirectionWorker.getNearestDirection(currentCell.position.center.angleTo(collidedWallCell.position.center));

        if (DirectionWorker.isHorizontal(nearestDirection)) {
            speed.x *= -ragdollsManager.wallElasticity;
        } else {
            speed.y *= -ragdollsManager.wallElasticity;
        }
    }


    /**
     * Waits for lifeFactor to reach 1, then starts a slow fade; the destroy-state check keeps it
     * from being restarted each tick.
     */
    private void checkToStartDying() {
        if (lifeFactor.getValue() < 1) return;
        if (alphaFactor.isInDestroyState()) return;
        alphaFactor.destroy(MovementType.lighty, 0.6);
    }


    /**
     * Each paw independently has about a 30% chance to be hidden and replaced by a particle
     * carrying the already amplified impulse.
     */
    private void checkToTurnSomePawsIntoParticles(PointYio baseImpulse) {
        for (RdPaw rdPaw : paws) {
            if (YioGdxGame.random.nextDouble() > 0.3) continue;
            rdPaw.hidden = true;
            getObjectsLayer().particlesManager.spawnPawParticle(rdPaw, baseImpulse);
        }
    }


    /**
     * Always checks neighbours and the clockwise diagonals, and always treats buildings as
     * obstacles.
     */
    private Cell getCollidedWallCell() {
        updateCurrentCell();
        if (currentCell == null) return null;

        if (isObstacle(currentCell)) {
            return currentCell;
        }

        for (Direction direction : Direction.values()) {
            Cell adjacentCell = currentCell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;
            if (isObstacle(adjacentCell) && isInCollisionWith(adjacentCell)) {
                return adjacentCell;
            }
            adjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
            if (adjacentCell == null) continue;
            if (isObstacle(adjacentCell) && isInCollisionWith(adjacentCell)) {
                return adjacentCell;
            }
        }

        return null;
    }


    private ObjectsLayer getObjectsLayer() {
        return ragdollsManager.objectsLayer;
    }


    /**
     * Four paws, indexed against the unit's legs in updatePaws, so the unit needs at least four
     * legs.
     */
    private void initPaws() {
        paws = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            paws.add(new RdPaw(this));
        }
    }


    private boolean isInCollisionWith(Cell adjacentCell) {
        tempRectangle.setBy(adjacentCell.position);
        tempRectangle.increase(position.radius * 0.9f);
        return tempRectangle.isPointInside(position.center);
    }


    private boolean isObstacle(Cell cell) {
        return cell.isWall() || cell.hasBuilding();
    }


    private void launchLifeFactor() {
        lifeFactor.appear(MovementType.simple, 0.12);
    }


    private void movePaws() {
        for (RdPaw rdPaw : paws) {
            rdPaw.move();
        }
    }


    private void updateBodyPosition() {
        bodyPosition.center.setBy(position.center);
        bodyPosition.angle = position.angle;
    }


    private void updateCurrentCell() {
        currentCell = getObjectsLayer().cellField.getCellByPoint(position.center);
    }


    private void updatePaws(Unit unit) {
        for (int i = 0; i < paws.size(); i++) {
            Leg leg = unit.legsComponent.legs[i];
            paws.get(i).onSpawned(leg);
        }
    }


    /**
     * Ignored once lifeFactor is full, that is, once fading has started. Otherwise it restarts the
     * life timer and replaces the speed and spin.
     */
    public void applyAdditionalImpulse(PointYio baseImpulse) {
        if (lifeFactor.getValue() == 1) return;

        lifeFactor.reset();
        launchLifeFactor();

        checkToApplyImpulse(baseImpulse);
    }


    /**
     * Maps alphaFactor into the range 0.15 to 1, so a fully faded body still reports 0.15; for
     * example, 0.5 gives 0.575.
     */
    public float getCurrentAlpha() {
        return 0.15f + alphaFactor.getValue() * 0.85f;
    }


    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;
        // The view-frame test uses a margin of twice the radius, so a body partly on screen still
        // counts.
        return getObjectsLayer().gameController.cameraController.isPointInViewFrame(position.center, 2 * position.radius);
    }


    public boolean isReadyToBeMovedToCache() {
        return alphaFactor.getValue() == 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    /**
     * The bounce is checked right after moving, the cell is refreshed before the death checks read
     * it, and the body position is copied last so drawing uses this tick's final state.
     */
    void move() {
        alphaFactor.move();
        lifeFactor.move();
        applySpeed();
        checkToRollBack();
        applyFriction();
        updateCurrentCell();
        movePaws();
        checkToStartDying();
        checkToDieQuickly();
        applyRotation();
        checkToLeaveBlood();
        updateBodyPosition();
    }


    /**
     * Order matters: the impulse is amplified before the paws turn into particles and before it
     * becomes the speed; paws read the unit's legs before any impulse is applied.
     */
    void onSpawned(Unit unit, PointYio baseImpulse, WeaponType weaponType) {
        faction = unit.faction;
        position.setBy(unit.viewPosition);
        bodyPosition.setBy(position);
        bodyPosition.radius *= 1.5f;
        launchLifeFactor();
        setFriction(0.08);
        updateCurrentCell();
        updatePaws(unit);
        checkToIncreaseImpulse(baseImpulse, weaponType);
        checkToTurnSomePawsIntoParticles(baseImpulse);
        checkToApplyImpulse(baseImpulse);
        checkToBeFried(weaponType);
    }


    @Override
    public void reset() {
        position.reset();
        speed.reset();
        currentCell = null;
        friction = 0;
        correctedFriction = 0;
        minSpeedValue = 0.1f * GraphicsYio.borderThickness;
        alphaFactor.reset();
        // A reused ragdoll starts fully opaque; the paws are not touched here and get their leg
        // again in onSpawned.
        alphaFactor.setValue(1);
        lifeFactor.reset();
        additionalRotationAngle = 0;
        rotationSpeed = 0;
        distanceTravelled = 0;
        faction = null;
        bodyPosition.reset();
        fried = false;
    }


    public void setFriction(double friction) {
        this.friction = friction;
        correctedFriction = friction * RefreshRateDetector.getInstance().multiplier;
    }
}
