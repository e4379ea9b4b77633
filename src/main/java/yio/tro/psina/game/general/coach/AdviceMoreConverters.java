/*
 * Suggests more converters when the player has at least one (built or planned) but fewer than the
 * target derived from the house count, and an active threat exists.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;

public class AdviceMoreConverters extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_more_converters";
    }


    int getTargetQuantity() {
        // The target is one converter per 5 houses, capped at 5. For example, 12 houses give 2 and
        // 40 houses give 5.
        return Math.min(5, countHumanBuildings(BuildingType.house) / 5);
    }


    @Override
    boolean isDetected() {
        int count = countConverters();
        if (count == 0) return false;
        if (count >= getTargetQuantity()) return false;
        if (!isActiveThreatDetected()) return false;

        return true;
    }
}
