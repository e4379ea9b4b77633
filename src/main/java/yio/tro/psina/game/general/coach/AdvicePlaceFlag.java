/*
 * Coach advice asking the player to place a flag when armed units exist but no living human flag
 * does.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.flags.Flag;

public class AdvicePlaceFlag extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_place_flag";
    }


    boolean hasHumanFlag() {
        for (Flag flag : objectsLayer.flagsManager.flags) {
            // Dead flags do not count, so losing the only flag can bring the advice back.
            if (!flag.isAlive()) continue;
            if (flag.faction != getHumanFaction()) continue;
            return true;
        }
        return false;
    }


    /**
     * Armed units with no flag to follow. A few fresh units are left alone unless enemies are
     * already inside the base: it takes 5 armed units or one armed enemy in the base area.
     */
    @Override
    boolean isDetected() {
        int armySize = countArmySize();
        if (armySize == 0) return false;
        if (hasHumanFlag()) return false;
        // For example, 3 armed units alone stay silent, while 3 units with one enemy in the base
        // fire it.
        if (armySize < 5 && countEnemiesInHumanBaseArea() == 0) return false;

        return true;
    }
}
