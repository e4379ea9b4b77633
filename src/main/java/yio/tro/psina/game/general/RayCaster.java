/*
 * Walks straight lines outward from a launch point in fixed steps and reports each cell passed to
 * a subclass, which decides through condition where a ray stops. apply stores the launch point and
 * radius in fields that castRay then reads, so every cast goes through apply. The scratch points
 * tempPoint and delta are shared by all rays, so casts on one instance cannot overlap.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.PointYio;

/**
 * Casts straight rays from a point over the cell field. Along a ray condition(cell, nextCell) is
 * tested first: when it fails the ray ends and the cell is not reached. nextCell is the cell of the
 * following sample and may be null. The same cell can be reached several times.
 */
public abstract class RayCaster {

    protected CellField cellField;
    protected PointYio launchPoint;
    protected double radius;
    double step;
    PointYio tempPoint;
    PointYio delta;


    public RayCaster(CellField cellField) {
        this.cellField = cellField;
        launchPoint = new PointYio();
        tempPoint = new PointYio();
        delta = new PointYio();
        // Same sampling as FogCaster: two thirds of a cell per step.
        step = cellField.cellSize * 0.66f;
    }


    /**
     * Takes radius / step + 1 samples and stops early at the field edge or when the condition
     * fails.
     */
    private void castRay(double angle) {
        tempPoint.setBy(launchPoint);
        // For example, a radius of 3 cells with a step of 0.66 cells gives 4 + 1 = 5 samples.
        int n = (int) (radius / step) + 1;

        delta.reset();
        // delta is one step long in the ray's direction and is added to tempPoint at every sample.
        delta.relocateRadial(step, angle);

        Cell cell = cellField.getCellByPoint(tempPoint);
        for (int i = 0; i < n; i++) {
            // A null cell means the ray has left the field, which also covers a launch point
            // outside it.
            if (cell == null) return;
            tempPoint.add(delta);
            Cell nextCell = cellField.getCellByPoint(tempPoint);

            // Passing the cell ahead lets a subclass decide from what comes next whether the
            // current cell is reached at all.
            if (!condition(cell, nextCell)) return;
            onCellReached(cell);

            cell = nextCell;
        }
    }


    /**
     * Rays in all directions, 0.025 radians apart.
     */
    public void apply(PointYio center, double radius) {
        launchPoint.setBy(center);
        this.radius = radius;

        double deltaAngle = 0.025;
        // About 252 rays cover the circle; the angle is accumulated, so the last ray's exact angle
        // depends on rounding.
        for (double a = 0; a < Math.PI * 2; a += deltaAngle) {
            castRay(a);
        }
    }


    /**
     * A single ray in the given direction.
     */
    public void apply(PointYio center, double radius, double angle) {
        launchPoint.setBy(center);
        this.radius = radius;

        castRay(angle);
    }


    public abstract boolean condition(Cell currentCell, Cell nextCell);


    public abstract void onCellReached(Cell cell);
}
