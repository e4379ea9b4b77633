/*
 * Base for coach hints. Each subclass supplies a localization key and a detection test, and this
 * class supplies counters over the human faction's units, buildings, construction plans and base
 * area. objectsLayer must be set through setObjectsLayer before any helper runs; the coach manager
 * does this right after building its advice array. The manager sets shown when a hint is
 * displayed, and together with isOneTimeOnly this keeps one-time hints from repeating. onShown is
 * an empty hook subclasses may override.
 */
package yio.tro.psina.game.general.coach;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;

public abstract class AbstractCoachAdvice {

    boolean shown;
    ObjectsLayer objectsLayer;


    public AbstractCoachAdvice() {
        shown = false;
    }


    /**
     * Army size is the number of human units that carry a weapon, with no alive or mimic check.
     */
    int countArmySize() {
        int count = 0;
        for (Unit unit : getFactionsWorker().getHumanUnits()) {
            if (unit.hasWeapon()) count++;
        }
        return count;
    }


    /**
     * Counts living human converters plus human construction plans for converter types, so planned
     * converters count too. For example, 1 built converter and 2 queued plans give 3.
     */
    int countConverters() {
        int count = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (!building.isConverter()) continue;
            count++;
        }
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != getHumanFaction()) continue;
            if (!isConverter(plan.buildingType)) continue;
            count++;
        }
        return count;
    }


    /**
     * Counts armed non-human units standing on base-area cells, ignoring units whose spider or
     * mimic component is enabled. The base area is only current after the manager's
     * updateHumanBaseArea.
     */
    int countEnemiesInHumanBaseArea() {
        int count = 0;
        for (Cell cell : getHumanBaseArea()) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (unit.faction == getHumanFaction()) continue;
                if (unit.spiderComponent.enabled) continue;
                if (unit.mimicComponent.enabled) continue;
                if (!unit.hasWeapon()) continue;
                count++;
            }
        }
        return count;
    }


    int countHumanBuildings(BuildingType buildingType) {
        int count = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (building.isNot(buildingType)) continue;
            count++;
        }
        return count;
    }


    int countHumanPlans() {
        int count = 0;
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != getHumanFaction()) continue;
            count++;
        }
        return count;
    }


    int countHumanPlans(BuildingType buildingType) {
        int count = 0;
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != getHumanFaction()) continue;
            if (plan.buildingType != buildingType) continue;
            count++;
        }
        return count;
    }


    /**
     * Excludes mimic units but does not check whether a unit is alive.
     */
    int countHumanUnits() {
        int count = 0;
        for (Unit unit : getFactionsWorker().getHumanUnits()) {
            if (unit.mimicComponent.enabled) continue;
            count++;
        }
        return count;
    }


    int countMineralsInHumanBaseArea(MType mType) {
        int count = 0;
        for (Cell cell : getHumanBaseArea()) {
            if (cell.localMinerals.size() == 0) continue;
            for (Mineral mineral : cell.localMinerals) {
                if (mineral.type != mType) continue;
                count++;
            }
        }
        return count;
    }


    FactionsWorker getFactionsWorker() {
        return objectsLayer.factionsWorker;
    }


    /**
     * Returns the manager's own list, not a copy. It is rebuilt on every show check.
     */
    ArrayList<Cell> getHumanBaseArea() {
        return objectsLayer.coachManager.humanBaseArea;
    }


    ArrayList<Building> getHumanBuildings() {
        return getFactionsWorker().getBuildings(getHumanFaction());
    }


    abstract String getKey();


    Faction getHumanFaction() {
        return getFactionsWorker().humanFaction;
    }


    /**
     * A living non-human cyber_brain building counts as a threat on its own. Without one, the
     * threat depends only on the barbarian waves not having been survived yet.
     */
    boolean isActiveThreatDetected() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.isAlive()) continue;
            if (building.isNot(BuildingType.cyber_brain)) continue;
            if (building.faction == getHumanFaction()) continue;

            return true;
        }

        return !objectsLayer.barbariansManager.didPlayerSurviveWaves();
    }


    boolean isConverter(BuildingType buildingType) {
        switch (buildingType) {
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return true;
            default:
                return false;
        }
    }


    abstract boolean isDetected();


    /**
     * One-time advices are skipped by findAdviceToShow once shown, and their toast is never
     * dismissed early by checkToDestroyToast.
     */
    boolean isOneTimeOnly() {
        return false;
    }


    /**
     * Sums the queue lengths of all living human converters. The cast relies on a converter
     * building having a BbConverter behaviour.
     */
    int measureQueuesToConverters() {
        int count = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (!building.isConverter()) continue;
            count += ((BbConverter) building.behavior).queue.size();
        }
        return count;
    }


    void onShown() {

    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }
}
