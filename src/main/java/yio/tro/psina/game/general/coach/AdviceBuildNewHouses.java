/*
 * Coach advice that suggests more houses once existing ones have spawned many units on average,
 * unless a house plan already exists or no more units fit. calculateAverageUnitsSpawned feeds the
 * last check of isDetected, which runs only after the cheaper counts pass.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;

public class AdviceBuildNewHouses extends AbstractCoachAdvice {

    /**
     * Mean spawn count over living human houses. Returns 0 without houses.
     */
    double calculateAverageUnitsSpawned() {
        int count = 0;
        double sum = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (building.isNot(BuildingType.house)) continue;
            count++;
            // The cast relies on every house carrying a BbHouse behavior.
            sum += ((BbHouse) building.behavior).unitsSpawned;
        }

        if (count == 0) return 0;

        // For example, houses with 4 and 7 spawns average 5.5, which passes the threshold of 5.
        return sum / count;
    }


    @Override
    String getKey() {
        return "advice_build_new_houses";
    }


    /**
     * Each spawn slows a house down, so after 5 spawns on average the houses run at a sixth of
     * their first speed. Skipped while a house plan exists or the unit limit is reached.
     */
    @Override
    boolean isDetected() {
        if (countHumanBuildings(BuildingType.house) == 0) return false;
        if (countHumanPlans(BuildingType.house) > 0) return false;
        if (!objectsLayer.unitsManager.canFitMoreUnits(getHumanFaction())) return false;
        if (calculateAverageUnitsSpawned() < 5) return false;

        return true;
    }
}
