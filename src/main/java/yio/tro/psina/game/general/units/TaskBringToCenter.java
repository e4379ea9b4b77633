/*
 * Gathers unowned minerals lying away from the map center and piles them near it. While
 * empty-handed the unit grabs a qualifying mineral within five view radii, or else walks toward
 * the closest one. While carrying, it walks to a random cell near the center and, once it stands
 * in that zone, drops onto another random center cell. Near the center means within four cell
 * radii of the middle of the cell field's rectangle, so minerals already there are never taken
 * again.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class TaskBringToCenter extends AbstractTask {

    PointYio tempPoint;

    public TaskBringToCenter(Unit unit) {
        super(unit);
        tempPoint = new PointYio();
    }


    private Mineral findClosestGoodMineral() {
        Mineral closestMineral = null;
        float currentD = 0, a;
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!isMineralGood(mineral)) continue;

            a = mineral.viewPosition.center.distanceTo(unit.viewPosition.center);
            if (closestMineral == null || a < currentD) {
                closestMineral = mineral;
                currentD = a;
            }
        }

        return closestMineral;
    }


    private Mineral findGoodMineralToPickUpNearby() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!isMineralGood(mineral)) continue;

            // Returns the first qualifying mineral in list order within range, not the nearest
            // one.
            if (mineral.viewPosition.center.distanceTo(unit.viewPosition.center) <= 5*unit.viewPosition.radius) {
                return mineral;
            }
        }
        return null; // didn't find good enough mineral
    }


    private Cell getRandomCellNearCenter() {
        Cell cell;
        ArrayList<Cell> activeCells = getObjectsLayer().cellField.activeCells;
        while (true) {
            // Rejection sampling: random active cells are drawn until one lies near the center.
            cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (isCellNearCenter(cell)) break;
        }
        return cell;
    }


    private boolean isCellNearCenter(Cell cell) {
        RectangleYio position = getObjectsLayer().cellField.position;
        tempPoint.x = position.x + position.width / 2;
        tempPoint.y = position.y + position.height / 2;
        float dst = cell.position.center.distanceTo(tempPoint);
        // For a cell radius of 10 the zone is a circle of radius 40 around the field's middle.
        if (dst < 4 * cell.position.radius) return true;
        return false;
    }


    private boolean isMineralGood(Mineral mineral) {
        if (mineral.isOwned()) return false;
        if (isCellNearCenter(mineral.currentCell)) return false;
        return true;
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;
        if (!unit.hasMineral()) {
            Mineral mineralNearby = findGoodMineralToPickUpNearby();
            if (mineralNearby != null) {
                unit.pickUp(mineralNearby);
            } else {
                Mineral closestGoodMineral = findClosestGoodMineral();
                if (closestGoodMineral != null) {
                    // Only a walk is issued here; the pickup happens on a later apply, once the
                    // mineral lies within range.
                    unit.goTo(closestGoodMineral.currentCell);
                }
            }
        } else {
            if (isCellNearCenter(unit.cell)) {
                // drop mineral
                Cell randomCellNearCenter = getRandomCellNearCenter();
                unit.dropTo(randomCellNearCenter);
            } else {
                // A fresh random center cell is drawn on each apply, so the destination may change
                // between trips.
                Cell randomCellNearCenter = getRandomCellNearCenter();
                unit.goTo(randomCellNearCenter);
            }
        }
    }
}
