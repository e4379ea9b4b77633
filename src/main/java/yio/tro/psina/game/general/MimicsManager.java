/*
 * Queues conversions between mimic units and minerals and carries them out in move(): queued units
 * are handled first, then queued minerals. Each queued unit is replaced by a mineral at the unit's
 * view position, with the unit's mimic view index and type. If the unit stands on a building, the
 * mineral is dropped into that building. Each queued mineral is passed with its storage to
 * unitsManager to become a mimic.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;

public class MimicsManager {

    ObjectsLayer objectsLayer;
    ArrayList<Unit> killBuffer;
    /**
     * Keyed by mineral, so tagging the same mineral twice keeps only the last storage.
     */
    HashMap<Mineral, BbStorage> spawnBuffer;


    public MimicsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        killBuffer = new ArrayList<>();
        spawnBuffer = new HashMap<>();
    }


    private void kill() {
        if (killBuffer.size() == 0) return;
        Mineral mineral;
        for (Unit unit : killBuffer) {
            mineral = objectsLayer.mineralsManager.spawn(unit.cell);
            mineral.position.setBy(unit.viewPosition.center);
            mineral.viewPosition.center.setBy(mineral.position);
            mineral.viewIndex = unit.mimicComponent.viewIndex;
            mineral.setType(unit.mimicComponent.type);
            if (unit.cell.building != null) {
                mineral.pretendToBeCarried();
                mineral.onDroppedTo(unit.cell.building);
                // The mineral is first treated as carried so it can be dropped into the building,
                // and is then kept within the building's bounds on that cell.
                mineral.checkToLimitByBuildingBounds(unit.cell);
            }
            objectsLayer.unitsManager.removeUnit(unit);
        }
        killBuffer.clear();
    }


    private void spawn() {
        if (spawnBuffer.size() == 0) return;
        for (Map.Entry<Mineral, BbStorage> pair : spawnBuffer.entrySet()) {
            objectsLayer.unitsManager.turnMineralIntoMimic(pair.getKey(), pair.getValue());
        }
        spawnBuffer.clear();
    }


    public void move() {
        kill();
        spawn();
    }


    public void tagToSpawn(Mineral mineral, BbStorage storage) {
        spawnBuffer.put(mineral, storage);
    }


    public void turnBackIntoMineral(Unit unit) {
        // Units whose mimic component is disabled are ignored.
        if (!unit.mimicComponent.enabled) return;
        killBuffer.add(unit); // will be handled in .kill()
    }
}
