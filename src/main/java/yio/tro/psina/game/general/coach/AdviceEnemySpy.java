/*
 * Coach advice that fires while a living, disguised enemy spider stands in the human base area,
 * found by scanning the units on each base cell.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.units.Unit;

public class AdviceEnemySpy extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_enemy_spy";
    }


    /**
     * A disguised enemy spy inside the base area. countEnemiesInHumanBaseArea skips spiders, so
     * this has its own loop. Exposing the spy ends the detection.
     */
    @Override
    boolean isDetected() {
        for (Cell cell : getHumanBaseArea()) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (unit.faction == getHumanFaction()) continue;
                // Dead units still listed on a cell do not count.
                if (!unit.alive) continue;
                // Enemy units whose spider component is not enabled are ignored.
                if (!unit.spiderComponent.enabled) continue;
                if (!unit.spiderComponent.disguised) continue;
                return true;
            }
        }
        return false;
    }
}
