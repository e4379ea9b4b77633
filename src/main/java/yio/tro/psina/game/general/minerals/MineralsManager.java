/*
 * Owns every mineral through an object pool whose external list is minerals, spawns them into
 * cells with one shared view radius, ticks them through move, and serializes them. encode walks
 * active cells and writes each mineral as coordinates in half-cell units plus its type, folding
 * several gears in one cell into a single entry with a count, then adds an entry for each unit
 * with an enabled mimic component. Output that stays empty becomes "-".
 */
package yio.tro.psina.game.general.minerals;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class MineralsManager implements Encodeable {

    public ObjectsLayer objectsLayer;
    public ArrayList<Mineral> minerals;
    ObjectPoolYio<Mineral> poolMinerals;
    /**
     * Scratch list refilled by updateLocalGears for each cell encodeCell handles.
     */
    private ArrayList<Mineral> localGears;
    /**
     * Set to 14% of the cell size, shared by every spawned mineral.
     */
    float mRadius; // from top view


    public MineralsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        minerals = new ArrayList<>();
        mRadius = objectsLayer.cellField.cellSize * 0.14f;
        localGears = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolMinerals = new ObjectPoolYio<Mineral>(minerals) {
            @Override
            public Mineral createObject() {
                return new Mineral(MineralsManager.this);
            }
        };
    }


    private void moveMinerals() {
        for (Mineral mineral : minerals) {
            mineral.move();
        }
    }


    public void clear() {
        // removeMineral takes the mineral out of minerals through the pool built on that list, so
        // index 0 moves on to the next one each pass.
        while (minerals.size() > 0) {
            removeMineral(minerals.get(0));
        }
    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : objectsLayer.cellField.cells) {
            if (!cell.active) continue;
            String s = encodeCell(cell);
            // Skips cells that returned the empty string.
            if (s.length() < 3) continue;
            builder.append(s);
        }
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (!unit.mimicComponent.enabled) continue;
            // Mimic units are saved as minerals at their center, with the mimicked type.
            builder.append(encodeMineral(unit.position.center, unit.mimicComponent.type));
            builder.append(",");
        }
        // With no entries the builder stays empty and "-" is returned.
        if (builder.length() < 3) return "-";
        return builder.toString();
    }


    String encodeCell(Cell cell) {
        ArrayList<Mineral> localMinerals = cell.localMinerals;
        if (localMinerals.size() == 0) return "";
        // A lone mineral, gear or not, is written without a count.
        if (localMinerals.size() == 1) {
            Mineral m = localMinerals.get(0);
            return encodeMineral(m.position, m.type) + ",";
        }
        updateLocalGears(localMinerals);
        StringBuilder b = new StringBuilder();
        for (Mineral mineral : localMinerals) {
            if (mineral.type == MType.gear) continue;
            b.append(encodeMineral(mineral.position, mineral.type));
            b.append(",");
        }
        // All gears of the cell become one entry at the first gear's position followed by a space
        // and their count, e.g. three gears end in " 3,".
        if (localGears.size() > 0) {
            Mineral gear = localGears.get(0);
            b.append(encodeMineral(gear.position, gear.type));
            b.append(" ");
            b.append(localGears.size());
            b.append(",");
        }
        return b.toString();
    }


    String encodeMineral(PointYio position, MType type) {
        // Coordinates are divided by half the cell size: with cellSize 20, position (35, 12)
        // becomes 3.5 and 1.2 before Yio.roundUp.
        float s = objectsLayer.cellField.cellSize / 2;
        float x = position.x / s;
        float y = position.y / s;
        return "" + Yio.roundUp(x) + " " + Yio.roundUp(y) + " " + type;
    }


    public Mineral findClosestFreeMineral(PointYio p) {
        Mineral best = null;
        float bestDst = 0;
        for (Mineral mineral : minerals) {
            // Owned minerals are skipped, so null comes back when every mineral is owned or none
            // exist.
            if (mineral.isOwned()) continue;
            float dst = mineral.viewPosition.center.distanceTo(p);
            if (best == null || dst < bestDst) {
                best = mineral;
                bestDst = dst;
            }
        }
        return best;
    }


    public void move() {
        moveMinerals();
    }


    public void onAdvancedStuffCreated() {

    }


    public void onUnitDied(Unit unit) {
        if (!unit.mimicComponent.enabled) return;

        // A mimic unit leaves in its cell a mineral with its mimicked type and view variant.
        Mineral mineral = spawn(unit.cell);
        mineral.setType(unit.mimicComponent.type);
        mineral.viewIndex = unit.mimicComponent.viewIndex;
    }


    public void removeMineral(Mineral mineral) {
        poolMinerals.removeFromExternalList(mineral);
        mineral.onRemoved();
    }


    public Mineral spawn(Cell cell) {
        Mineral mineral = poolMinerals.getFreshObject();
        mineral.spawn(cell, mRadius);
        return mineral;
    }


    void updateLocalGears(ArrayList<Mineral> localMinerals) {
        localGears.clear();
        for (Mineral localMineral : localMinerals) {
            if (localMineral.type != MType.gear) continue;
            localGears.add(localMineral);
        }
    }
}
