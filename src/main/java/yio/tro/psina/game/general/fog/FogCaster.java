/*
 * Lights cells as visible by casting straight rays out from a launch point at small angular steps.
 * apply stores the launch point and radius that castRay reads, then sweeps the full circle. Each
 * ray samples the field every two thirds of a cell. A ray stops at the radius, at the field edge,
 * or after lighting a cell that is not transparent.
 */
package yio.tro.psina.game.general.fog;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.PointYio;

public class FogCaster {

    CellField cellField;
    PointYio tempPoint;
    ArrayList<Cell> tempList;
    private PointYio launchPoint;
    double radius;
    private double step;
    PointYio delta;
    public ArrayList<PointYio> debugPoints;

    public FogCaster(CellField cellField) {
        this.cellField = cellField;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        debugPoints = new ArrayList<>();

        step = cellField.cellSize * 0.66f;
        delta = new PointYio();
    }


    private void addDebugPoint() {
        PointYio pointYio = new PointYio();
        pointYio.setBy(tempPoint);
        debugPoints.add(pointYio);
    }


    private void castRay(double alpha) {
        tempPoint.setBy(launchPoint);
        // Sample count covers the radius in whole steps plus one. A 5-cell radius with a step of
        // 0.66 cells gives 7 + 1 = 8 samples.
        int n = (int) (radius / step) + 1;

        delta.reset();
        delta.relocateRadial(step, alpha);

        Cell cell;
        for (int i = 0; i < n; i++) {

            cell = cellField.getCellByPoint(tempPoint);
            if (cell == null) return;
            tempPoint.add(delta);

            if (DebugFlags.showRays) {
                addDebugPoint();
            }

            // Cells that are already visible are passed through without the transparency test, so
            // only a newly lit opaque cell stops the ray.
            if (cell.visibility == VisibilityState.visible) continue;
            cell.visibility = VisibilityState.visible;
            if (!cell.isTransparent()) return;
        }
    }


    public void apply(PointYio launchPoint, double radius) {
        this.launchPoint = launchPoint;
        this.radius = radius;

        debugPoints.clear();

        // A step of 0.025 radians gives about 252 rays per full turn.
        double deltaAlpha = 0.025;
        for (double a = 0; a < Math.PI * 2; a += deltaAlpha) {
            castRay(a);
        }
    }
}
