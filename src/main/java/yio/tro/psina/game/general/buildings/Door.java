/*
 * Places a building's door on screen and finds the cell in front of it. init sets a per-type
 * offset from the building center, a radius, and whether the door is enabled, all from the
 * building's type and direction. move then scales that offset and radius by the building's appear
 * factor, and by its shrink multiplier while shrinking. Disabled doors are never updated by move.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class Door {

    Building building;
    public CircleYio position;
    /**
     * Offset from the building center at full size, set once in init and scaled each tick in
     * updateCenter.
     */
    PointYio delta;
    float targetRadius;
    public boolean light, enabled;
    Direction direction;
    public Cell entryCell;
    PointYio tempPoint;


    public Door(Building building) {
        this.building = building;
        position = new CircleYio();
        delta = new PointYio();
        targetRadius = 0;
        light = false;
        enabled = true;
        direction = null;
        entryCell = null;
        tempPoint = new PointYio();
    }


    private void updateCenter() {
        position.center.setBy(building.position.center);
        tempPoint.setBy(delta);
        // The shrink multiplier applies only while shrinkFactor is above zero.
        if (building.shrinkFactor.getValue() > 0) {
            tempPoint.multiply(building.getShrinkMultiplier());
        }
        // At appear value 0 the door sits on the building center; at 1 it is at the full offset,
        // so it slides out as the building appears.
        position.center.x += building.appearFactor.getValue() * tempPoint.x;
        position.center.y += building.appearFactor.getValue() * tempPoint.y;
    }


    /**
     * Converters take the cell one cell size out along the door direction. Houses, storages,
     * intelligence services and bunkers step half a cell along the direction and then half a cell
     * at angle - π/2. Cyber brains, first aid posts and prisons leave entryCell null.
     */
    private void updateEntryCell() {
        tempPoint.setBy(building.position.center);
        CellField cellField = building.buildingsManager.objectsLayer.cellField;
        float d = cellField.cellSize;
        double angle = DirectionWorker.getAngle(direction);
        switch (building.type) {
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                tempPoint.relocateRadial(d, angle);
                entryCell = cellField.getCellByPoint(tempPoint);
                break;

            case cyber_brain:
            case first_aid_post:
            case prison:
                break;

            case house:
            case storage:
            case intelligence_service:
            case bunker:
                tempPoint.relocateRadial(d / 2, angle);
                tempPoint.relocateRadial(d / 2, angle - 0.5 * Math.PI);
                entryCell = cellField.getCellByPoint(tempPoint);
                break;

            default:
                System.out.println("Door.updateEntryCell: not specified");
                break;
        }
    }


    private void updateRadius() {
        position.radius = building.appearFactor.getValue() * targetRadius;
    }


    /**
     * The bunker's catch radius is 3.5 times the door radius; every other type uses 1.25 times.
     */
    public float getMagnetRadius() {
        switch (building.type) {
            default:
                return 1.25f * position.radius;

            case bunker:
                return 3.5f * position.radius;
        }
    }


    void init(Direction direction) {
        this.direction = direction;
        double angle = DirectionWorker.getAngle(direction);
        position.angle = angle;
        float fullRadius = building.getTargetRadius();
        // Only an upward-facing door is marked as light.
        light = direction == Direction.up;
        switch (building.type) {
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                targetRadius = 0.2f * fullRadius;
                delta.relocateRadial(0.785f * fullRadius, angle);
                break;

            case first_aid_post:
            case prison:
            case cyber_brain:
                enabled = false;
                break;

            case house:
            case storage:
            case intelligence_service:
                // For a full radius of 100 the door radius is 28.5, offset 67.8 along the
                // direction and 28 sideways at angle - π/2.
                targetRadius = 0.285f * fullRadius;
                delta.relocateRadial(0.678f * fullRadius, angle);
                delta.relocateRadial(0.28f * fullRadius, angle - 0.5 * Math.PI);
                break;

            case bunker:
                enabled = false;
                break;

            default:
                System.out.println("Door.init: not specified");
                break;
        }

        // This runs after every switch branch, including types whose door is disabled, so a bunker
        // still gets an entry cell.
        updateEntryCell();
    }


    void move() {
        if (!enabled) return;
        updateCenter();
        updateRadius();
    }
}
