/*
 * Records where buildings were destroyed, and saves and loads those records as text. addItem
 * stores a building's center, its size and the current cell size. encode writes each item followed
 * by a comma, or "-" when there are none. decode rebuilds the list and, for each item, recreates
 * the destruction decal and marks the cells around it as debris.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class DebrisWorker implements Encodeable {

    public ArrayList<DwItem> items;
    ObjectsLayer objectsLayer;
    PointYio tempPoint;


    public DebrisWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        items = new ArrayList<>();
        tempPoint = new PointYio();
    }


    public void addItem(Building building) {
        DwItem dwItem = new DwItem();
        dwItem.point.setBy(building.position.center);
        dwItem.size = building.size;
        dwItem.cellSize = objectsLayer.cellField.cellSize;
        items.add(dwItem);
    }


    /**
     * Each part holds "x y size" separated by single spaces. x and y are in cell units and are
     * multiplied by cellSize here. Parts shorter than 3 characters are skipped, which includes the
     * "-" written for an empty list.
     */
    public void decode(String source) {
        items.clear();
        float cellSize = objectsLayer.cellField.cellSize;
        String[] parts = source.split(",");
        for (String part : parts) {
            if (part.length() < 3) continue;
            String[] split = part.split(" ");
            float x = Float.valueOf(split[0]);
            float y = Float.valueOf(split[1]);
            int size = Integer.valueOf(split[2]);

            DwItem dwItem = new DwItem();
            dwItem.point.set(x * cellSize, y * cellSize);
            dwItem.size = size;
            dwItem.cellSize = cellSize;
            items.add(dwItem);

            objectsLayer.decalsManager.onBuildingDestroyed(dwItem.point, size);
            tagDebris(dwItem);
        }
    }


    @Override
    public String encode() {
        if (items.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (DwItem dwItem : items) {
            builder.append(dwItem.encode());
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * For each Direction, the code steps one cell size from the debris point at that direction's
     * angle plus 45°. It flags the cell found there, and skips points that have no cell.
     */
    void tagDebris(DwItem dwItem) {
        for (Direction direction : Direction.values()) {
            tempPoint.setBy(dwItem.point);
            tempPoint.relocateRadial(dwItem.cellSize, DirectionWorker.getAngle(direction) + Math.PI/4);
            Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
            if (cell == null) continue;
            cell.debris = true;
        }
    }
}
