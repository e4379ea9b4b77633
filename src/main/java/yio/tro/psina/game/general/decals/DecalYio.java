/*
 * Models one ground decal, such as a blood mark, trail or debris piece, as a circle with a type,
 * an optional faction and an alpha that moves from startAlpha to finishAlpha as appearFactor
 * grows. When spawned, applyLimits nudges the circle out of inactive cells, and currentCell is
 * refreshed on each collision check so that isCurrentlyVisible can test the fog state and the
 * camera frame. Instances are pooled, so reset clears the spawn data before the object is reused.
 */
package yio.tro.psina.game.general.decals;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class DecalYio implements ReusableYio{

    DecalsManager decalsManager;
    public DecalType decalType;
    public Faction faction;
    public CircleYio position;
    public FactorYio appearFactor;
    public float startAlpha;
    public float finishAlpha;
    public Cell currentCell;
    /**
     * Reused scratch rectangle for collision tests, so a check does not allocate.
     */
    private RectangleYio tempRectangle;


    public DecalYio(DecalsManager decalsManager) {
        this.decalsManager = decalsManager;
        position = new CircleYio();
        appearFactor = new FactorYio();
        tempRectangle = new RectangleYio();
    }


    /**
     * Checks the cell under the center first: if it is inactive, the decal sits inside a blocked
     * cell. Otherwise it scans each direction's neighbour and, by rotating the direction
     * clockwise, the next cell around the ring, and returns the first inactive one whose box the
     * decal overlaps.
     */
    private Cell getCollidedCell() {
        updateCurrentCell();
        if (currentCell == null) return null;
        if (!currentCell.active) return currentCell;

        for (Direction direction : Direction.values()) {
            Cell primaryCell = currentCell.getAdjacentCell(direction);
            if (primaryCell == null) continue;
            if (!primaryCell.active) {
                if (isInCollisionWith(primaryCell)) return primaryCell;
            }
            Direction secondaryDirection = DirectionWorker.rotateClockwise(direction);
            Cell secondaryCell = primaryCell.getAdjacentCell(secondaryDirection);
            if (secondaryCell != null && !secondaryCell.active) {
                if (isInCollisionWith(secondaryCell)) return secondaryCell;
            }
        }

        return null;
    }


    private ObjectsLayer getObjectsLayer() {
        return decalsManager.objectsLayer;
    }


    /**
     * Grows the cell's box by 95% of the decal radius and tests the decal center against it, so a
     * decal counts as colliding when its circle reaches into the cell.
     */
    private boolean isInCollisionWith(Cell cell) {
        tempRectangle.setBy(cell.position);
        tempRectangle.increase(position.radius * 0.95f);
        return tempRectangle.isPointInside(position.center);
    }


    private void updateCurrentCell() {
        currentCell = getObjectsLayer().cellField.getCellByPoint(position.center);
    }


    /**
     * Pushes the center out along the axis of the nearest direction from the cell, repeating while
     * any blocked cell still overlaps. The loop is capped at 100 passes so that decals caught
     * between blocked cells cannot spin forever.
     */
    void applyLimits() {
        int safeLimit = 100;
        while (safeLimit > 0) {
            safeLimit--;

            Cell collidedCell = getCollidedCell();
            if (collidedCell == null) return;

            PointYio cellCenter = collidedCell.position.center;
            double angleTo = cellCenter.angleTo(position.center);
            Direction directionTo = DirectionWorker.getNearestDirection(angleTo);
            // With a cell radius of 10 and a decal radius of 4, the center is placed 14 from the
            // cell center, or 18.2 if it started inside that cell.
            float minDistance = collidedCell.position.radius + position.radius;

            if (collidedCell == currentCell) {
                minDistance *= 1.3f;
            }

            if (DirectionWorker.isHorizontal(directionTo)) {
                if (position.center.x > cellCenter.x) {
                    position.center.x = cellCenter.x + minDistance; // move to right
                } else {
                    position.center.x = cellCenter.x - minDistance; // move to left
                }
            } else {
                if (position.center.y > cellCenter.y) {
                    position.center.y = cellCenter.y + minDistance; // move to up
                } else {
                    position.center.y = cellCenter.y - minDistance; // move to down
                }
            }
        }
    }


    /**
     * Linear blend: with startAlpha 0.5, finishAlpha 0.2 and a factor of 0.5, this gives 0.35.
     */
    public float getCurrentAlpha() {
        return startAlpha + appearFactor.getValue() * (finishAlpha - startAlpha);
    }


    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;
        return getObjectsLayer().gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Decals are only taken out through DecalsManager.remove, never by this check.
        return false;
    }


    void move() {
        appearFactor.move();
    }


    void onSpawned() {
        applyLimits();
    }


    @Override
    public void reset() {
        decalType = null;
        position.reset();
        appearFactor.reset();
        startAlpha = 0;
        finishAlpha = 0;
        tempRectangle.reset();
        faction = null;
    }
}
