/*
 * Keeps the list of gravitational fields and fills every reachable cell with a per-field impulse
 * and distance. It does this with a path search started from the field's target cell. A repeat
 * periodically recounts each field's units and centre, then refreshes its derived values. The
 * impulses come from eight shared vectors, one per 45° direction.
 */
package yio.tro.psina.game.general.crowds;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.PathFindWorker;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class GravityManager {

    public ObjectsLayer objectsLayer;
    public ArrayList<GravitationalField> fields;
    /**
     * Set by update() just before the search, because the search callbacks read it to key the
     * per-cell maps.
     */
    private GravitationalField currentField;
    RepeatYio<GravityManager> repeatUpdate;
    PointYio zeroPoint;
    private PathFindWorker pathFindWorker;
    PointYio[] predefinedVectors;


    public GravityManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        fields = new ArrayList<>();
        currentField = null;
        zeroPoint = new PointYio();

        initPredefinedVectors();
        initPathFindWorker();

        initRepeats();
    }


    private void initPathFindWorker() {
        pathFindWorker = new PathFindWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell stepCell) {
                // Search does not enter cells that hold a building.
                return !currentCell.hasBuilding();
            }

            @Override
            protected void onCellReached(Cell currentCell, Cell stepCell) {
                // A null step cell gets zero impulse and zero distance. The only other cells that
                // get entries are those the search reaches through a step cell.
                if (stepCell == null) {
                    currentCell.mapGravityImpulse.put(currentField, zeroPoint);
                    currentCell.mapGravityDistance.put(currentField, 0f);
                    return;
                }
                // Converts the direction toward the step cell into one of eight sectors. The 0.1
                // margin stops exact multiples from rounding down. A step straight up: (1.571 +
                // 0.1) / 0.785 ≈ 2.13, giving index 2, the π/2 vector.
                int index = (int) ((currentCell.position.center.angleTo(stepCell.position.center) + 0.1) / (Math.PI / 4));
                currentCell.mapGravityImpulse.put(currentField, predefinedVectors[index]);
                // Stores the straight-line distance to the target, not the path length. Ball
                // compares it with the crowd radius.
                float distance = currentCell.position.center.distanceTo(currentField.targetCell.position.center);
                currentCell.mapGravityDistance.put(currentField, distance);
            }
        };
    }


    private void initPredefinedVectors() {
        predefinedVectors = new PointYio[8];
        // Eight vectors of length 0.28 cell, starting at angle 0 and stepping by π/4, so index i
        // points at angle i·π/4.
        double radius = 0.28d * objectsLayer.cellField.cellSize;
        double angle = 0;
        for (int i = 0; i < 8; i++) {
            predefinedVectors[i] = new PointYio();
            predefinedVectors[i].relocateRadial(radius, angle);
            angle += Math.PI / 4;
        }
    }


    private void initRepeats() {
        // move() advances this repeat, and its action calls updateSecondaryValues.
        repeatUpdate = new RepeatYio<GravityManager>(this, 60) {
            @Override
            public void performAction() {
                parent.updateSecondaryValues();
            }
        };
    }


    private void limitUnitQuantities() {
        for (GravitationalField field : fields) {
            field.unitsQuantity = Math.min(field.unitsQuantity, objectsLayer.unitsManager.limit);
        }
    }


    public void add(Cell cell) {
        GravitationalField field = new GravitationalField();
        fields.add(field);

        field.targetCell = cell;
    }


    public GravitationalField getField(Cell cell) {
        for (GravitationalField field : fields) {
            if (field.targetCell == cell) return field;
        }

        return null;
    }


    public GravitationalField getLastField() {
        if (fields.size() == 0) return null;
        return fields.get(fields.size() - 1);
    }


    public void move() {
        repeatUpdate.move();
    }


    public void remove(GravitationalField field) {
        fields.remove(field);
    }


    public void update(GravitationalField currentField) {
        this.currentField = currentField;

        pathFindWorker.apply(this.currentField.targetCell, null);
    }


    public void updateGeometricalCenters() {
        for (GravitationalField field : fields) {
            field.sum.reset();
            field.unitsQuantity = 0;
        }
        // Each unit counts toward the field of its ball. The unit's own position is what gets
        // averaged. Units without a ball or field are skipped.
        for (Unit unit : objectsLayer.unitsManager.units) {
            Ball ball = unit.walkingComponent.ball;
            if (ball == null) continue;

            GravitationalField gravitationalField = ball.gravitationalField;
            if (gravitationalField == null) continue;

            gravitationalField.sum.add(unit.position.center);
            gravitationalField.unitsQuantity++;
        }
        for (GravitationalField field : fields) {
            field.updateGeometricalCenter();
        }
    }


    void updateSecondaryValues() {
        updateGeometricalCenters();
        // Centres are computed from the true counts first. The cap applies only to the derived
        // values computed next.
        limitUnitQuantities();

        for (GravitationalField field : fields) {
            field.updateSecondaryValues();
        }
    }
}
