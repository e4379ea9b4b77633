package yio.tro.psina.game.general.units;

public class TaskWalkToTarget extends AbstractTask{


    boolean ready; // goTo is issued only once per task start


    public TaskWalkToTarget(Unit unit) {
        super(unit);
    }


    /**
     * Issues one goTo per start; apply never marks this task completed.
     */
    @Override
    public void apply() {
        if (!ready) return;
        unit.goTo(targetCell);
        ready = false;
    }


    @Override
    public void onBegin() {
        ready = true;
    }
}
