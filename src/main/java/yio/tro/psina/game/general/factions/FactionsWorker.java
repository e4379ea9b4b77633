/*
 * Keeps, for every faction, the list of its units and the list of its buildings, filled and
 * emptied through the onXxxAdded and onXxxRemoved callbacks. Other code reads these lists through
 * the getters and isPresent. transfer hands one faction's flags, units and buildings to another.
 * It runs a fixed order: clear the source faction's flags, kill its spider and mimic units, move
 * the survivors, move the buildings, then remove any human building that a do_not_build_this goal
 * forbids.
 */
package yio.tro.psina.game.general.factions;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;

public class FactionsWorker {

    ObjectsLayer objectsLayer;

    /**
     * Both maps get an empty list for every Faction in the constructor, so lookups by a valid
     * faction never return null and callers can add or remove directly.
     */
    public HashMap<Faction, ArrayList<Unit>> mapUnits;
    public HashMap<Faction, ArrayList<Building>> mapBuildings;
    public Faction humanFaction;


    public FactionsWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        mapUnits = new HashMap<>();
        mapBuildings = new HashMap<>();
        for (Faction faction : Faction.values()) {
            mapUnits.put(faction, new ArrayList<>());
            mapBuildings.put(faction, new ArrayList<>());
        }

        // The human faction is fixed from the loading parameters at construction and is used by
        // the getHuman helpers and the forbidden-building check.
        humanFaction = objectsLayer.getLoadingParameters().humanFaction;
    }


    /**
     * Runs only when a do_not_build_this goal exists, and looks only at human-owned buildings, so
     * a transfer cannot leave the player holding a building type the goal forbids.
     */
    private void checkToDestroyForbiddenBuildings() {
        Goal goal = objectsLayer.goalsManager.getGoal(GoalType.do_not_build_this);
        if (goal == null) return;
        // The goal's value is taken as an ordinal index into BuildingType.
        BuildingType buildingType = BuildingType.values()[goal.value];
        // Kills one matching building per pass and searches again until findBuilding returns null.
        while (true) {
            Building building = objectsLayer.buildingsManager.findBuilding(buildingType, humanFaction);
            if (building == null) break;
            objectsLayer.buildingsManager.kill(building, null);
        }
    }


    /**
     * Sets each building's faction and appends it to the target list, then empties the source list
     * in one step instead of removing entries while the loop is still reading them.
     */
    private void convertBuildings(Faction faction, Faction targetFaction) {
        for (Building building : getBuildings(faction)) {
            building.faction = targetFaction;
            getBuildings(targetFaction).add(building);
        }
        getBuildings(faction).clear();
    }


    /**
     * The list passed in is the source faction's own list, so it is cleared once the loop ends;
     * dead units are left out of the target list.
     */
    private void convertUnits(ArrayList<Unit> unitsArrayList, Faction targetFaction) {
        for (Unit unit : unitsArrayList) {
            if (!unit.alive) continue;
            unit.faction = targetFaction;
            // A unit with no weapon is set to idle so that it does not keep working on a task from
            // its old faction.
            if (unit.weaponComponent.weaponType == WeaponType.none) {
                unit.brainComponent.setTask(TaskType.idle);
            }
            getUnits(targetFaction).add(unit);
        }
        unitsArrayList.clear();
    }


    /**
     * Walks from the end, which keeps the indices valid if a kill shrinks this list.
     */
    private void killSpiesAndMimics(ArrayList<Unit> unitsArrayList) {
        for (int i = unitsArrayList.size() - 1; i >= 0; i--) {
            Unit unit = unitsArrayList.get(i);
            if (unit.spiderComponent.enabled || unit.mimicComponent.enabled) {
                objectsLayer.unitsManager.kill(unit, new PointYio(), null);
            }
        }
    }


    public ArrayList<Building> getBuildings(Faction faction) {
        return mapBuildings.get(faction);
    }


    public ArrayList<Building> getHumanBuildings() {
        return mapBuildings.get(humanFaction);
    }


    public ArrayList<Unit> getHumanUnits() {
        return mapUnits.get(humanFaction);
    }


    public ArrayList<Unit> getUnits(Faction faction) {
        return mapUnits.get(faction);
    }


    /**
     * A faction counts as present while it has at least one unit or one building.
     */
    public boolean isPresent(Faction faction) {
        if (mapUnits.get(faction).size() > 0) return true;
        return mapBuildings.get(faction).size() > 0;
    }


    public void onBuildingAdded(Building building) {
        mapBuildings.get(building.faction).add(building);
    }


    public void onBuildingRemoved(Building building) {
        mapBuildings.get(building.faction).remove(building);
    }


    public void onUnitAdded(Unit unit) {
        mapUnits.get(unit.faction).add(unit);
    }


    public void onUnitRemoved(Unit unit) {
        mapUnits.get(unit.faction).remove(unit);
    }


    /**
     * Moves everything whoFrom owns over to whoTo.
     */
    public void transfer(Faction whoFrom, Faction whoTo) {
        // Nothing is moved when the target is the barbarian faction.
        if (whoTo == objectsLayer.barbariansManager.faction) return;
        // The source faction's flags are cleared first, before any unit changes faction.
        objectsLayer.flagsManager.clear(whoFrom);
        ArrayList<Unit> unitsArrayList = getUnits(whoFrom);
        // Spider and mimic units are killed before the conversion, so they never join the target
        // faction.
        killSpiesAndMimics(unitsArrayList);
        convertUnits(unitsArrayList, whoTo);
        convertBuildings(whoFrom, whoTo);
        // Runs last, so buildings that were just handed to the human faction are checked as well.
        checkToDestroyForbiddenBuildings();
    }

}
