/*
 * Coach advice telling the player to build a first converter; no converter, enough units and a
 * threat must all hold at once.
 */
package yio.tro.psina.game.general.coach;

public class AdviceBuildConverter extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_build_converter";
    }


    /**
     * No converter, built or planned, while there are at least 10 units to arm and a threat.
     * AdviceMoreConverters takes over once there is one.
     */
    @Override
    boolean isDetected() {
        if (countConverters() > 0) return false;
        if (countHumanUnits() < 10) return false;
        if (!isActiveThreatDetected()) return false;

        return true;
    }
}
