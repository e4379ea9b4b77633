/*
 * Coach advice that points at a human bunker with no rockets while bombs lie in the base area. The
 * bunker scan runs first, and the bombs are counted only when an empty bunker exists.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.minerals.MType;

public class AdviceBunkerEmpty extends AbstractCoachAdvice {

    /**
     * A living human bunker with no rockets and none requested.
     */
    boolean isThereEmptyBunker() {
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (building.isNot(BuildingType.bunker)) continue;
            // The cast relies on every bunker carrying a BbBunker behavior.
            BbBunker bbBunker = (BbBunker) building.behavior;
            if (bbBunker.rocketsQuantity > 0) continue;
            // A bunker with a pending request is no longer reported, so asking for rockets
            // silences the advice.
            if (bbBunker.request > 0) continue;
            return true;
        }
        return false;
    }


    @Override
    String getKey() {
        return "advice_bunker_empty";
    }


    /**
     * Only when there are bombs in the base area that could be carried to the bunker.
     */
    @Override
    boolean isDetected() {
        if (!isThereEmptyBunker()) return false;
        if (countMineralsInHumanBaseArea(MType.bomb) == 0) return false;

        return true;
    }
}
