/*
 * Models one ground decoration on the cell field. It keeps a logical position, used for placement
 * and collisions, and a view position, which is that position plus a random shift that is then
 * pushed away from neighbouring holes. Radius, collision radius and opacity are randomized from
 * the type and the field's cell size. Opacity rises toward 1 the nearer the decoration sits to an
 * adjacent wall. The owning manager supplies the cell field through its objects layer, so every
 * method that reads the cell size depends on that link.
 */
package yio.tro.psina.game.general.decorations;

import java.util.Random;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class Decoration implements Encodeable {

    public CircleYio position;
    public CircleYio viewPosition;
    public DecorType type;
    public ColorYio color;
    DecorationsManager decorationsManager;
    public float collisionRadius;
    PointYio shift;
    public double defAlpha;
    PointYio tempPoint;
    public double alpha;


    public Decoration(DecorationsManager decorationsManager) {
        this.decorationsManager = decorationsManager;
        type = null;
        color = null;
        position = new CircleYio();
        viewPosition = new CircleYio();
        shift = new PointYio();
        tempPoint = new PointYio();
        defAlpha = 1;
        alpha = 1;
    }


    private CellField getCellField() {
        return decorationsManager.objectsLayer.cellField;
    }


    /**
     * The switch has only a default branch, so every type returns false and the hole limiting
     * below is never skipped.
     */
    public boolean canHoverOverHole() {
        switch (type) {
            default:
                return false;
        }
    }


    @Override
    public String encode() {
        float cellSize = getCellField().cellSize;
        float x = viewPosition.center.x / cellSize;
        float y = viewPosition.center.y / cellSize;
        float r = viewPosition.radius / cellSize;
        return Yio.roundUp(x) + " " + Yio.roundUp(y) + " " + Yio.roundUp(r) + " " + type + " " + color + " " + Yio.roundUp(alpha);
    }


    /**
     * Among the non-null neighbours of the cell under the logical center, keeps the wall whose
     * center is nearest. Returns null off the field or when no neighbour is a wall. minDistance is
     * read only once result is set.
     */
    Cell findClosestAdjacentWall() {
        Cell myCell = getCellField().getCellByPoint(position.center);
        if (myCell == null) return null;

        float minDistance = 0;
        Cell result = null;

        for (Cell adjacentCell : myCell.adjacentCells) {
            if (adjacentCell == null) continue;
            if (!adjacentCell.isWall()) continue;
            float dist = position.center.distanceTo(adjacentCell.position.center);
            if (result == null || dist < minDistance) {
                result = adjacentCell;
                minDistance = dist;
            }
        }

        return result;
    }


    /**
     * The base size is a fraction of the cell size. For example, with cell size 50 a rock gets 3.3
     * and a crack 7.5. Types not listed, such as the bushes, fall to 0.2.
     */
    float getDefRadius() {
        float cellSize = getCellField().cellSize;
        switch (type) {
            default:
                return cellSize * 0.2f;
            case rock1:
            case rock2:
                return cellSize * 0.066f;
            case crack1:
            case crack2:
            case crack3:
                return cellSize * 0.15f;
            case plus:
            case bagel:
                return cellSize * 0.12f;
            case grass1:
                return cellSize * 0.2f;
            case square1:
                return cellSize * 0.12f;
            case flower1:
                return cellSize * 0.10f;
            case leaf1:
                return cellSize * 0.10f;
            case flower2:
                return cellSize * 0.12f;
        }
    }


    /**
     * Per direction, compares the axis distance between the view center and a hole's center with
     * the sum of their radii, and moves the view center back by the overlap. Example: view radius
     * 5, hole radius 20, horizontal gap 22 gives overlap 3, so the view center is pushed 3 away.
     * Only the view position moves, so collisions are unaffected.
     */
    public void limitViewPositionByAdjacentHoles() {
        if (canHoverOverHole()) return;

        Cell myCell = getCellField().getCellByPoint(position.center);
        if (myCell == null) return;

        float minDist;

        for (Direction direction : Direction.values()) {
            Cell adjacentCell = myCell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;
            if (!adjacentCell.isHole()) continue;

            if (DirectionWorker.isHorizontal(direction)) {
                minDist = Math.abs(viewPosition.center.x - adjacentCell.position.center.x);
            } else {
                minDist = Math.abs(viewPosition.center.y - adjacentCell.position.center.y);
            }

            float currentDistance = viewPosition.radius + adjacentCell.position.radius;
            float difference = currentDistance - minDist;

            if (difference < 0) continue;

            // push the view position away from the hole
            viewPosition.center.relocateRadial(difference, DirectionWorker.getAngle(direction) + Math.PI);
        }
    }


    public void randomizeAngle(Random random) {
        position.angle = 2 * Math.PI * random.nextDouble();
    }


    /**
     * The base alpha lies in [0.5, 0.7). One time in five it moves halfway toward 1, so 0.6
     * becomes 0.8.
     */
    public void randomizeDefAlpha(Random random) {
        defAlpha = 0.5 + 0.2 * random.nextDouble();

        if (random.nextDouble() < 0.2) {
            defAlpha += (1 - defAlpha) * 0.5;
        }

        updateAlpha();
    }


    /**
     * The shift is at most 90% of the radius, in a random direction. If the shifted point leaves
     * the field or lands on an inactive cell, the shift is zeroed. It takes effect only in
     * updateViewPosition.
     */
    void randomizeShift(Random random) {
        shift.reset();
        shift.relocateRadial(0.9 * random.nextDouble() * position.radius, 2 * Math.PI * random.nextDouble());
        tempPoint.setBy(position.center);
        tempPoint.add(shift);
        Cell cell = getCellField().getCellByPoint(tempPoint);
        if (cell == null || !cell.active) {
            shift.reset();
        }
    }


    public void setColor(ColorYio color) {
        this.color = color;
    }


    /**
     * The radius is capped at half a cell. The collision radius is recomputed from it, so any
     * earlier scaling of collisionRadius is lost.
     */
    public void setRadius(float radius) {
        float cellSize = getCellField().cellSize;
        position.setRadius(Math.min(cellSize / 2, radius));
        updateCollisionRadius();
    }


    public void setType(DecorType type) {
        this.type = type;
    }


    /**
     * Uses distFactor = sqrt(1 - d / cellSize), clamped to [0, 1]. Example: d = 0.75 cellSize
     * gives 0.5, lifting alpha 0.6 to 0.8. When d exceeds a cell size the square root is NaN, the
     * comparison fails, and alpha stays at defAlpha.
     */
    public void updateAlpha() {
        alpha = defAlpha;

        Cell closestAdjacentWall = findClosestAdjacentWall();
        if (closestAdjacentWall == null) return;

        double distFactor = (float) Math.sqrt((1 - position.center.distanceTo(closestAdjacentWall.position.center) / getCellField().cellSize));
        distFactor = Math.min(1, Math.max(0, distFactor));

        if (distFactor > 0.01) {
            alpha += distFactor * (1 - alpha);
        }
    }


    /**
     * The collision radius is the visual radius times a per-type factor. Unlisted types use a
     * factor of 1.
     */
    void updateCollisionRadius() {
        switch (type) {
            default:
                collisionRadius = position.radius;
                break;
            case rock1:
            case rock2:
                collisionRadius = position.radius * 2f;
                break;
            case crack1:
            case crack2:
            case crack3:
                collisionRadius = position.radius * 2f;
                break;
            case plus:
            case bagel:
                collisionRadius = position.radius * 2f;
                break;
            case flower1:
                collisionRadius = position.radius * 1.4f;
                break;
            case bush2:
                collisionRadius = position.radius * 1.1f;
                break;
            case bush4:
                collisionRadius = position.radius * 1.3f;
                break;
            case square1:
                collisionRadius = position.radius * 1.4f;
                break;
            case leaf1:
                collisionRadius = position.radius * 2f;
                break;
            case flower2:
                collisionRadius = position.radius * 1.4f;
                break;
        }
    }


    /**
     * The radius becomes 1.5 times the default times a factor in [0.9, 1.1). The collision radius
     * is then scaled by [0.8, 1.2). setRadius must come first because it overwrites
     * collisionRadius.
     */
    public void updateRadius(Random random) {
        setRadius(getDefRadius() * 1.5f * (1 + 0.1f * (2 * random.nextFloat() - 1)));
        collisionRadius *= (1 + 0.2f * (2 * random.nextFloat() - 1));
    }


    /**
     * Rebuilds the view from the logical position plus shift, which discards any earlier hole
     * push.
     */
    void updateViewPosition() {
        viewPosition.setBy(position);
        viewPosition.center.add(shift);
    }
}
