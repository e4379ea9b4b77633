/*
 * Suggests making more soldiers when armed units plus units queued at converters are a small share
 * of the living population. It also requires at least 25 human units, at least two converters
 * (planned ones included) with one actually built, and an active threat.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;

public class AdviceIncreaseArmy extends AbstractCoachAdvice {


    int countAliveUnits() {
        int count = 0;
        for (Unit unit : getFactionsWorker().getHumanUnits()) {
            if (!unit.alive) continue;
            if (unit.mimicComponent.enabled) continue;
            count++;
        }
        return count;
    }


    /**
     * Counts human converter buildings of any alive state and ignores plans, unlike
     * countConverters.
     */
    int countBuiltConverters() {
        int count = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isConverter()) continue;
            count++;
        }
        return count;
    }


    @Override
    String getKey() {
        return "advice_increase_army";
    }


    @Override
    boolean isDetected() {
        // With 30 living non-mimic units the limit is 19.8. For example, 12 armed units plus 5
        // queued give 17, so the check continues, while 20 would stop it.
        if (countArmySize() + measureQueuesToConverters() > 0.66 * countAliveUnits()) return false;
        if (countConverters() < 2) return false;
        if (countBuiltConverters() == 0) return false;
        // The raw list size counts mimics and dead units too.
        if (getFactionsWorker().getHumanUnits().size() < 25) return false;
        if (!isActiveThreatDetected()) return false;

        return true;
    }
}
