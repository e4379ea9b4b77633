/*
 * Coach advice that fires when conversion queues are long compared with the number of converters.
 */
package yio.tro.psina.game.general.coach;

public class AdviceQueueTooLong extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_queue_too_long";
    }


    /**
     * More than 10 units queued per converter. Planned converters count, so placing a plan is
     * enough to satisfy it. For example, 2 converters and 21 queued units fire it.
     */
    @Override
    boolean isDetected() {
        int converters = countConverters();
        if (converters == 0) return false;
        // Exactly 10 per converter, such as 20 for 2, does not fire; the check needs strictly
        // more.
        if (measureQueuesToConverters() <= 10 * converters) return false;

        return true;
    }
}
