/*
 * Coach advice shown while the human faction has neither a house nor a house plan.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;

public class AdviceStartWithHouse extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_start_with_house";
    }


    /**
     * No house, built or planned. Placing a house plan ends the detection.
     */
    @Override
    boolean isDetected() {
        if (countHumanBuildings(BuildingType.house) > 0) return false;
        if (countHumanPlans(BuildingType.house) > 0) return false;

        return true;
    }
}
