/*
 * Keeps the bulb list and derives each cell's lightingValue from it. Adding, removing or decoding
 * bulbs rebuilds lighting from scratch: values are reset to 0, then rayLightUp is cast from every
 * bulb center over its radius, and each reached non-hole cell keeps the brightest value any bulb
 * gives it. Bulbs round-trip through encode and decode as comma-separated bulb strings, with "-"
 * meaning no bulbs.
 */
package yio.tro.psina.game.general.lighting;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.stuff.PointYio;

public class LightingManager implements Encodeable {

    RayCaster rayLightUp;
    ObjectsLayer objectsLayer;
    public ArrayList<Bulb> bulbs;
    public LightingRandomizer randomizer;


    public LightingManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        bulbs = new ArrayList<>();
        randomizer = new LightingRandomizer(this);
        initRays();
    }


    private void initRays() {
        rayLightUp = new RayCaster(objectsLayer.cellField) {

            @Override
            public boolean condition(Cell fromCell, Cell targetCell) {
                // A ray may go on only from a transparent cell.
                return fromCell.isTransparent();
            }

            @Override
            public void onCellReached(Cell cell) {
                if (cell.isHole()) return;
                double d = launchPoint.distanceTo(cell.position.center);
                double v = radius;
                // Light falls off linearly but stays at full strength near the center: at d = 0 it
                // is 1.1, clamped to 1; at half the radius it is 0.6; at 1.1 times the radius it
                // reaches 0.
                float lightAmount = (float) (1.1 - d / v);
                lightAmount = Math.min(1, lightAmount);
                lightAmount = Math.max(0, lightAmount);
                // Taking the maximum means overlapping bulbs do not add up; the brightest one
                // wins.
                cell.lightingValue = Math.max(lightAmount, cell.lightingValue);
            }
        };
    }


    private void resetLightingValues() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.lightingValue = 0;
        }
    }


    public void addBulb(Cell cell) {
        // Default reach is one cell diameter, twice the cell radius.
        addBulb(cell, cell.position.radius * 2);
    }


    public void addBulb(Cell cell, float radius) {
        Bulb bulb = new Bulb();
        bulb.setCell(cell);
        bulb.setRadius(radius);
        bulbs.add(bulb);
        updateLightingValues();
    }


    public void clear() {
        bulbs.clear();
        resetLightingValues();
    }


    public void decode(String string) {
        bulbs.clear();
        // Input under 5 characters, such as the "-" written for no bulbs, leaves the list empty.
        if (string.length() < 5) return;
        String[] split = string.split(",");
        for (String s : split) {
            if (s.length() < 5) continue;
            String[] split1 = s.split(" ");
            int xx = Integer.valueOf(split1[0]);
            int yy = Integer.valueOf(split1[1]);
            float rr = Float.valueOf(split1[2]);
            Cell cell = objectsLayer.cellField.getCellSafely(xx, yy);
            // addBulb uses the default radius and relights; the decoded radius is then written
            // directly, and the final updateLightingValues relights with it.
            addBulb(cell);
            getBulb(cell).radius = rr;
        }
        updateLightingValues();
    }


    @Override
    public String encode() {
        if (bulbs.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Bulb bulb : bulbs) {
            builder.append(bulb.encode());
            // Every entry, the last one included, ends with a comma before decode splits on
            // commas.
            builder.append(",");
        }
        return builder.toString();
    }


    public Bulb getBulb(Cell cell) {
        for (Bulb bulb : bulbs) {
            // Compares by identity and returns the first match, or null when no bulb sits on the
            // cell.
            if (bulb.cell == cell) {
                return bulb;
            }
        }
        return null;
    }


    public Bulb getClosestBulb(PointYio touchPoint) {
        if (bulbs.size() == 0) return null;
        Bulb best = null;
        float bestDst = 0;
        for (Bulb bulb : bulbs) {
            float dst = touchPoint.distanceTo(bulb.cell.position.center);
            // A null best takes the first bulb; after that, only a strictly closer bulb replaces
            // it.
            if (best == null || dst < bestDst) {
                best = bulb;
                bestDst = dst;
            }
        }
        return best;
    }


    public void removeBulb(Bulb bulb) {
        bulbs.remove(bulb);
        updateLightingValues();
    }


    public void updateLightingValues() {
        resetLightingValues();
        for (Bulb bulb : bulbs) {
            rayLightUp.apply(bulb.cell.position.center, bulb.radius);
        }
    }
}
