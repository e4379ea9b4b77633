/*
 * A task with no per-tick work, used to leave a unit parked.
 */
package yio.tro.psina.game.general.units;

/**
 * The unit stays without work. The task never completes on its own, so the brain does not switch
 * the unit back to idle.
 */
public class TaskNothing extends AbstractTask {


    public TaskNothing(Unit unit) {
        super(unit);
    }


    /**
     * An empty body keeps the task from ever finishing, so the unit stays on it.
     */
    @Override
    public void apply() {

    }
}
