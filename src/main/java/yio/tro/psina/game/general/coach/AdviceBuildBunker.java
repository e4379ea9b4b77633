/*
 * Suggests building a bunker when the player has none, already has an economy of at least 10
 * houses and 3 converters (planned ones included), faces a large enemy army or unfinished
 * barbarian waves, and an active threat exists.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.units.Unit;

public class AdviceBuildBunker extends AbstractCoachAdvice {

    /**
     * Counts armed units of every other faction on the whole map, not just in the base area.
     */
    int countEnemyUnits() {
        int count = 0;
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction == getHumanFaction()) continue;
            if (!unit.hasWeapon()) continue;
            count++;
        }
        return count;
    }


    @Override
    String getKey() {
        return "advice_build_bunker";
    }


    @Override
    boolean isDetected() {
        if (countHumanBuildings(BuildingType.bunker) > 0) return false;
        if (countHumanBuildings(BuildingType.house) < 10) return false;
        if (countConverters() < 3) return false;
        // Gives up only when both hold: the enemy army is under half the unit limit and the waves
        // have been survived. Either a large enemy army or pending waves keeps the check going.
        if (countEnemyUnits() < objectsLayer.unitsManager.limit * 0.5 &&
                objectsLayer.barbariansManager.didPlayerSurviveWaves()) return false;
        if (!isActiveThreatDetected()) return false;

        return true;
    }
}
