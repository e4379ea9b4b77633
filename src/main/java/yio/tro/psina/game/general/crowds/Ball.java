/*
 * Moves one unit's round body across the cell grid by combining a pull toward a gravitational
 * field with pushes away from other balls and from blocked cells. Each ball records which cell it
 * is in, and that cell's balls list holds it, so that a collision check only has to look at the
 * 3×3 block of cells around the ball. The manager calls update() on every ball first, and then
 * collideWithObstacles() and checkToUpdateFollowingPoint() on every ball. onSpawned() must run
 * before any of these, because they all read currentCell.
 */
package yio.tro.psina.game.general.crowds;

import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Ball implements ReusableYio {

    public CircleYio position;
    BallsManager ballsManager;
    public Unit unit;
    /**
     * Its balls list holds this ball. updateCurrentCell keeps the two in step, and onRemoved takes
     * the ball off that list again.
     */
    public Cell currentCell;
    PointYio tempPoint;
    float twoSquareRooted;
    /**
     * Computed once in onSpawned from the radius. Used to reject far neighbours on each axis
     * before any squaring.
     */
    private float diameter;
    /**
     * Field whose per-cell impulses steer this ball. With null, applyGravity does nothing.
     */
    GravitationalField gravitationalField;
    RectangleYio tempRectangle;
    public PointYio followingPoint;
    /**
     * Centre at the start of the current update(). collideWithCell compares against it to tell
     * which side the ball came from.
     */
    PointYio previousPosition;


    public Ball(BallsManager ballsManager) {
        this.ballsManager = ballsManager;
        position = new CircleYio();
        tempPoint = new PointYio();
        tempRectangle = new RectangleYio();
        twoSquareRooted = (float) Math.sqrt(2);
        followingPoint = new PointYio();
        previousPosition = new PointYio();
    }


    /**
     * Reads the impulse this ball's field stored on the current cell, adds jitter, damps it near
     * the target and moves the centre. Cells the field's search never reached have no entry, so a
     * ball on such a cell does not move here.
     */
    private void applyGravity() {
        if (gravitationalField == null) return;
        if (currentCell == gravitationalField.targetCell) return;
        HashMap<GravitationalField, PointYio> mapGravityImpulse = currentCell.mapGravityImpulse;
        if (!mapGravityImpulse.containsKey(gravitationalField)) return;
        PointYio pointYio = mapGravityImpulse.get(gravitationalField);
        // The impulse vectors are shared between cells, so this copies one into tempPoint before
        // changing it.
        tempPoint.setBy(pointYio);
        // Each axis gets a random offset in [-0.25, 0.25) times the cell radius, so balls on one
        // cell don't all travel in step.
        tempPoint.x += (2 * YioGdxGame.random.nextFloat() - 1) * 0.25f * currentCell.position.radius;
        tempPoint.y += (2 * YioGdxGame.random.nextFloat() - 1) * 0.25f * currentCell.position.radius;
        float correctedCrowdRadius = gravitationalField.correctedCrowdRadius;
        float thisDistance = currentCell.mapGravityDistance.get(gravitationalField).floatValue();
        // Inside the crowd radius the pull scales with the square of the relative distance. At
        // half the radius it is 0.25, and it never falls below 0.133.
        if (thisDistance < correctedCrowdRadius) {
            float value = thisDistance / correctedCrowdRadius;
            tempPoint.multiply(Math.max(0.133f, value * value));
            // When the crowd's centre is still well away from the target and the field's
            // nearby-area ratio is not too high, a small push straight toward the target is added.
            if (gravitationalField.proximity > 0.15 && gravitationalField.naRatio < 1.8) {
                tempPoint.add(gravitationalField.overrunImpulse);
            }
        }
        position.center.add(tempPoint);
        updateCurrentCell();
    }


    private boolean collideWithBallsOnCell(Cell cell) {
        boolean result = false;

        for (Ball ball : cell.balls) {
            if (ball == this) continue;
            float dx = ball.position.center.x - position.center.x;
            float dy = ball.position.center.y - position.center.y;
            // Cheap per-axis test first, so the square root below runs only for close pairs.
            if (Math.abs(dx) > diameter || Math.abs(dy) > diameter) continue;
            float touchDistanceSquared = dx * dx + dy * dy;
            if (touchDistanceSquared > ballsManager.twoRadiusSquared) continue;
            float touchDistance = (float) Math.sqrt(touchDistanceSquared);
            float deltaDistance = diameter - touchDistance;
            double angle = ball.position.center.angleTo(position.center);
            tempPoint.reset();
            // Each ball moves by coeff times the overlap. With diameter 80 and centres 60 apart
            // the overlap is 20. Same faction: each moves 9, leaving 78 apart. Rival factions:
            // each moves 18, leaving 96 apart, so enemies separate harder.
            float coeff = 0.45f;
            if (ball.unit.faction != unit.faction) {
                coeff = 0.9f;
            }
            tempPoint.relocateRadial(coeff * deltaDistance, angle);
            position.center.add(tempPoint);
            // Each ball's share of the push is undone on its own if it would land on an obstacle.
            // The other ball still moves.
            if (isPointAtObstacle(position.center)) position.center.subtract(tempPoint);
            ball.position.center.subtract(tempPoint);
            if (isPointAtObstacle(ball.position.center)) ball.position.center.add(tempPoint);
            result = true;
        }

        return result;
    }


    /**
     * Pushes the ball out of one blocked neighbour cell along one axis, picked by where the ball
     * was before this update.
     */
    private boolean collideWithCell(Cell cell) {
        if (!isObstacle(cell)) return false;
        PointYio cellCenter = cell.position.center;
        float touchDistance = cell.position.radius + position.radius;
        if (Math.abs(cellCenter.x - position.center.x) > touchDistance) return false; // additional check for performance improvement
        if (Math.abs(cellCenter.y - position.center.y) > touchDistance) return false; // additional check for performance improvement

        tempRectangle.setBy(cell.position);
        double distanceTo = tempRectangle.distanceTo(position.center);
        if (distanceTo > position.radius) return false;

        // With cell centre (100,100) and previous centre (180,120): dx 80 beats dy 20, so the
        // result is right and x is set to 100 plus touchDistance.
        Direction direction = detectQuadrant(cellCenter, previousPosition);
        if (DirectionWorker.isHorizontal(direction)) {
            if (direction == Direction.left) {
                position.center.x = cellCenter.x - touchDistance; // move ball to the side
            } else {
                position.center.x = cellCenter.x + touchDistance;
            }
            // The motion along the wall since the last update is added a second time, so hitting a
            // wall does not stall the slide along it.
            float yVel = position.center.y - previousPosition.y;
            position.center.y += yVel; // compensate y-velocity
        } else {
            if (direction == Direction.down) {
                position.center.y = cellCenter.y - touchDistance; // move ball below the cell
            } else {
                position.center.y = cellCenter.y + touchDistance;
            }
            float xVel = position.center.x - previousPosition.x;
            position.center.x += xVel; // compensate x-velocity
        }

        return true;
    }


    /**
     * A missing cell, an inactive cell and a cell with a building all count as solid. So
     * isPointAtObstacle also rejects points that map to no cell.
     */
    private boolean isObstacle(Cell cell) {
        if (cell == null) return true;
        if (!cell.active) return true;
        if (cell.hasBuilding()) return true;
        return false;
    }


    /**
     * The axis with the larger offset wins. On a tie the vertical answer is used.
     */
    private Direction detectQuadrant(PointYio center, PointYio point) {
        float dx = point.x - center.x;
        float dy = point.y - center.y;
        Direction result;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                result = Direction.right;
            } else {
                result = Direction.left;
            }
        } else {
            if (dy > 0) {
                result = Direction.up;
            } else {
                result = Direction.down;
            }
        }
        return result;
    }


    private boolean isPointAtObstacle(PointYio point) {
        Cell cell = ballsManager.objectsLayer.cellField.getCellByPoint(point);
        if (isObstacle(cell)) return true;
        return false;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    private void onFollowingPointUpdated() {
        if (unit == null) return;
        unit.walkingComponent.onFollowingPointUpdated();
    }


    /**
     * Requires currentCell to have been set by onSpawned.
     */
    void onRemoved() {
        if (unit != null) {
            unit = null;
        }

        currentCell.balls.remove(this);
    }


    public void onSpawned() {
        updateCurrentCell();
        updateDiameter();
    }


    /**
     * Leaves currentCell and diameter alone. onSpawned recomputes both when the pooled ball is
     * used again.
     */
    @Override
    public void reset() {
        position.reset();
        gravitationalField = null;
        followingPoint.reset();
        unit = null;
        previousPosition.reset();
    }


    /**
     * Only the 3×3 block around the current cell is tested. The cell is recomputed once at the
     * end, after any pushes.
     */
    void collideWithObstacles() {
        boolean collidedWithSomething = false;

        CellField cellField = ballsManager.objectsLayer.cellField;
        for (int i = currentCell.x - 1; i <= currentCell.x + 1; i++) {
            for (int j = currentCell.y - 1; j <= currentCell.y + 1; j++) {
                Cell cell = cellField.getCellSafely(i, j);
                if (cell == null) continue;

                if (collideWithCell(cell)) collidedWithSomething = true;
            }
        }

        if (collidedWithSomething) updateCurrentCell();
    }


    /**
     * Uses Manhattan distance. With radius 40, a move of 30 on x and 15 on y gives 45, so the
     * point is refreshed and the unit's walking component is told.
     */
    void checkToUpdateFollowingPoint() {
        float currentDelta = Math.abs(followingPoint.x - position.center.x)
                + Math.abs(followingPoint.y - position.center.y);
        if (currentDelta < position.radius) return;
        updateFollowingPoint();
    }


    private void collideWithOtherBalls() {
        boolean collidedWithSomething = false;

        CellField cellField = ballsManager.objectsLayer.cellField;
        for (int i = currentCell.x - 1; i <= currentCell.x + 1; i++) {
            for (int j = currentCell.y - 1; j <= currentCell.y + 1; j++) {
                Cell cell = cellField.getCellSafely(i, j);
                if (cell == null) continue;

                if (collideWithBallsOnCell(cell)) collidedWithSomething = true;
            }
        }

        if (collidedWithSomething) updateCurrentCell();
    }


    public void setGravitationalField(GravitationalField gravitationalField) {
        this.gravitationalField = gravitationalField;
    }


    /**
     * The previous position is stored before anything moves, and the cell is refreshed before
     * reading gravity from it.
     */
    void update() {
        updatePreviousPosition();

        updateCurrentCell();
        applyGravity();
        collideWithOtherBalls();
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position.center);
    }


    /**
     * If the centre maps to no cell, the ball stays registered on its old cell. Otherwise it is
     * moved between the two cells' lists.
     */
    private void updateCurrentCell() {
        Cell oldCell = currentCell;
        currentCell = ballsManager.objectsLayer.cellField.getCellByPoint(position.center);

        if (currentCell == null) {
            currentCell = oldCell;
        }

        if (currentCell == oldCell) return;

        if (oldCell != null) oldCell.balls.remove(this);
        currentCell.balls.add(this);
    }


    private void updateDiameter() {
        diameter = position.radius * 2;
    }


    private void updateFollowingPoint() {
        followingPoint.setBy(position.center);
        onFollowingPointUpdated();
    }

}
