/*
 * A pooled visual particle: each tick, move() advances its fade, size, brightness and friction
 * factors, shifts the center by speed scaled by the refresh-rate multiplier, and bounces off
 * obstacle cells. It then damps speed and spin and refreshes its cell and saved position. After
 * its fields are configured, onSpawned() derives the radius, cell, stroke angle, id and
 * level-of-detail index; reset() restores the defaults when the pool reuses the object. Whether it
 * is drawn depends on fog visibility, on lodIndex compared with the view's zoom quality, and on
 * the camera frame test.
 */
package yio.tro.psina.game.general.particles;

import java.util.Random;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Particle implements ReusableYio {

    public PaType type;
    public CircleYio position;
    public CircleYio previousPosition; // was there on previous tick
    public FactorYio alphaFactor;
    public FactorYio radiusFactor;
    public FactorYio brightnessFactor;
    public Cell currentCell;
    public int id;
    public int lodIndex; // lod stands for Level Of Details

    PointYio speed;
    float startRadius;
    float targetRadius;
    float targetBrightness;
    double friction;
    /**
     * Friction already multiplied by the refresh-rate multiplier in setFriction; the per-tick
     * damping in applyFriction and applyRotation uses this value.
     */
    double correctedFriction;
    ParticlesManager particlesManager;
    FactorYio frictionFactor;
    FactorYio minAlphaFactor;
    /**
     * Alpha floor for getAlpha, scaled by minAlphaFactor, so the particle stays faintly visible
     * while that factor is up.
     */
    float minAlphaValue;
    /**
     * When set, a slowed particle keeps drifting at minSpeedValue instead of coming to rest.
     */
    boolean slipperyMode;
    /**
     * Makes the slippery-mode direction random only the first time speed drops below the minimum;
     * later drops keep the current heading.
     */
    boolean randomizedDirection;
    double minSpeedValue;
    double rotationSpeed;
    /**
     * Also tests neighbouring and diagonal obstacle cells against the particle's radius, not only
     * the cell under its center.
     */
    boolean strictWallsMode;
    RectangleYio tempRectangle;
    /**
     * reset() sets this to true, so by default only walls stop the particle.
     */
    boolean ignoreBuildings;
    boolean ignoreWalls;


    public Particle(ParticlesManager particlesManager) {
        this.particlesManager = particlesManager;
        position = new CircleYio();
        speed = new PointYio();
        previousPosition = new CircleYio();
        alphaFactor = new FactorYio();
        radiusFactor = new FactorYio();
        brightnessFactor = new FactorYio();
        frictionFactor = new FactorYio();
        minAlphaFactor = new FactorYio();
        tempRectangle = new RectangleYio();
        reset();
    }


    /**
     * Damping grows with frictionFactor: with correctedFriction 0.05, factor 0 keeps 0.95 of speed
     * per tick, and factor 1 keeps 1 - 0.05 * 11 = 0.45.
     */
    private void applyFriction() {
        speed.x *= (1 - correctedFriction * (1 + 10 * frictionFactor.getValue()));
        speed.y *= (1 - correctedFriction * (1 + 10 * frictionFactor.getValue()));
        // In slippery mode, speed below the minimum is rebuilt with exactly minSpeedValue length,
        // so the particle never stops.
        if (slipperyMode) {
            if (speed.getDistance() < minSpeedValue) {
                float angle = speed.getAngle();
                if (!randomizedDirection) {
                    randomizedDirection = true;
                    angle = (float) Yio.getRandomAngle();
                }
                speed.reset();
                speed.relocateRadial(minSpeedValue, angle);
            }
        } else {
            // Otherwise each axis snaps to zero on its own, so motion can end along one axis
            // before the other.
            if (Math.abs(speed.x) < minSpeedValue) {
                speed.x = 0;
            }
            if (Math.abs(speed.y) < minSpeedValue) {
                speed.y = 0;
            }
        }
    }


    private void applyRotation() {
        // Non-spinning particles skip this; spin decays at three quarters of the linear friction
        // rate.
        if (rotationSpeed == 0) return;
        position.angle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        rotationSpeed *= (1 - correctedFriction * 0.75);
    }


    private void applySpeed() {
        position.center.x += speed.x * RefreshRateDetector.getInstance().multiplier;
        position.center.y += speed.y * RefreshRateDetector.getInstance().multiplier;
    }


    /**
     * After the move, if the particle sits in or touches an obstacle, the center is moved back
     * against speed. The speed component that points toward the obstacle is then reflected and
     * scaled by wallElasticity, judged by the direction from the current cell to the obstacle
     * cell.
     */
    private void checkToRollBack() {
        if (ignoreWalls) return;
        if (currentCell == null) return;
        Cell collidedWallCell = getCollidedWallCell();
        if (collidedWallCell == null) return;

        position.center.subtract(speed);
        updateCurrentCell();
        if (currentCell == null) return;
        Direction nearestDirection = DirectionWorker.getNearestDirection(currentCell.position.center.angleTo(collidedWallCell.position.center));

        if (DirectionWorker.isHorizontal(nearestDirection)) {
            speed.x *= -particlesManager.wallElasticity;
        } else {
            speed.y *= -particlesManager.wallElasticity;
        }

        // Stroke particles are drawn along their motion, so the angle is re-aimed after the
        // bounce.
        updateAngle();
    }


    /**
     * Refreshes currentCell first; returns the cell under the center if that cell is an obstacle.
     * In strict mode it also checks each neighbour and the cell one clockwise turn past it, so
     * diagonal obstacles are found too.
     */
    private Cell getCollidedWallCell() {
        updateCurrentCell();
        if (currentCell == null) return null;

        if (isObstacle(currentCell)) {
            return currentCell;
        }

        if (strictWallsMode) {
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
        }

        return null;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    private float getRandomTwoSideMultiplier() {
        return getRandom().nextFloat() * 2 - 1;
    }


    private boolean intersects(Cell cell) {
        if (Math.abs(position.center.x - currentCell.position.center.x) > currentCell.position.radius + position.radius) {
            return false;
        }
        if (Math.abs(position.center.y - currentCell.position.center.y) > currentCell.position.radius + position.radius) {
            return false;
        }
        return true;
    }


    private boolean isFullyInsideCurrentCell() {
        if (Math.abs(position.center.x - currentCell.position.center.x) > currentCell.position.radius - position.radius) {
            return false;
        }
        if (Math.abs(position.center.y - currentCell.position.center.y) > currentCell.position.radius - position.radius) {
            return false;
        }
        return true;
    }


    /**
     * Grows the cell's rectangle by 0.9 of the particle radius and tests the center, so a particle
     * counts as touching slightly before its edge reaches the cell.
     */
    private boolean isInCollisionWith(Cell adjacentCell) {
        tempRectangle.setBy(adjacentCell.position);
        tempRectangle.increase(position.radius * 0.9f);
        return tempRectangle.isPointInside(position.center);
    }


    private boolean isObstacle(Cell cell) {
        if (ignoreBuildings) {
            return cell.isWall();
        }

        return cell.isWall() || cell.hasBuilding();
    }


    /**
     * A fully faded particle is frozen. The factors advance before the speed is applied, the
     * bounce is resolved before friction damps the new speed, and the cell and saved position are
     * refreshed last for drawing and the next tick.
     */
    void move() {
        if (getAlpha() == 0) return;

        alphaFactor.move();
        minAlphaFactor.move();
        radiusFactor.move();
        brightnessFactor.move();
        frictionFactor.move();
        applySpeed();
        checkToRollBack();
        updateRadius();
        applyFriction();
        applyRotation();
        updateCurrentCell();
        updatePreviousPosition();
    }


    /**
     * Example: minAlphaValue 0.3 with minAlphaFactor at 1 and alphaFactor at 0.1 gives 0.3.
     */
    public float getAlpha() {
        return Math.max(minAlphaValue * minAlphaFactor.getValue(), alphaFactor.getValue());
    }


    /**
     * Blends from 1 to targetBrightness; with target 0.5 and factor 0.5 this gives 0.75.
     */
    public float getBrightness() {
        return 1 + brightnessFactor.getValue() * (targetBrightness - 1);
    }


    /**
     * Hidden under fog; lodIndex 0 needs zoom quality of at least 2 and lodIndex 1 at least 1,
     * while other indices are not filtered by zoom. The last check is the camera view frame.
     */
    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;
        YioGdxGame yioGdxGame = particlesManager.objectsLayer.gameController.yioGdxGame;
        if (yioGdxGame.gameView.currentZoomQuality < 2 && lodIndex == 0) return false;
        if (yioGdxGame.gameView.currentZoomQuality < 1 && lodIndex == 1) return false;
        return particlesManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return getAlpha() == 0 || radiusFactor.getValue() == 0;
    }


    public boolean isStroke() {
        switch (type) {
            default:
                return false;
            case stroke_black:
            case stroke_red:
            case stroke_yellow:
                return true;
        }
    }


    /**
     * Called once the spawner has set the fields; the radius must be computed before the cell and
     * saved position are read.
     */
    void onSpawned() {
        updateRadius();
        updateCurrentCell();
        updatePreviousPosition();
        updateAngle();
        updateId();
    }


    private void updateAngle() {
        if (!isStroke()) return;
        position.angle = speed.getAngle();
    }


    private void updateCurrentCell() {
        currentCell = particlesManager.objectsLayer.cellField.getCellByPoint(position.center);
    }


    /**
     * Spreads particles over three detail levels by id: for example, id 7 gives lodIndex 1.
     */
    private void updateId() {
        id = particlesManager.getIdForNewParticle();
        lodIndex = id % 3;
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position);
    }


    /**
     * Interpolates from startRadius to targetRadius by radiusFactor: for example, 2 to 10 at
     * factor 0.25 gives 4.
     */
    private void updateRadius() {
        position.radius = startRadius + radiusFactor.getValue() * (targetRadius - startRadius);
    }


    @Override
    public void reset() {
        type = null;
        position.reset();
        currentCell = null;
        speed.reset();
        previousPosition.reset();
        friction = 0;
        alphaFactor.reset();
        radiusFactor.reset();
        startRadius = 0;
        targetRadius = 0;
        correctedFriction = 0;
        brightnessFactor.reset();
        targetBrightness = 0;
        frictionFactor.reset();
        minAlphaValue = 0;
        minAlphaFactor.reset();
        slipperyMode = false;
        randomizedDirection = false;
        // The stop threshold is tied to GraphicsYio.borderThickness, so it scales with the drawing
        // size rather than being a fixed number.
        minSpeedValue = 0.1 * GraphicsYio.borderThickness;
        rotationSpeed = 0;
        strictWallsMode = false;
        tempRectangle.reset();
        ignoreBuildings = true;
        id = 0;
        lodIndex = 0;
        ignoreWalls = false;
    }


    /**
     * The multiplier is read only here, so a later change in refresh rate takes effect on the next
     * call.
     */
    public void setFriction(double friction) {
        this.friction = friction;
        correctedFriction = friction * RefreshRateDetector.getInstance().multiplier;
    }


    public void setLodIndex(int i) {
        lodIndex = i;
    }
}
