/*
 * Holds one reusable instance of each task type for a unit and runs whichever one is current. move
 * feeds repeatApply, whose action calls apply; apply runs the current task until it marks itself
 * completed, then falls back to idle. Switching tasks ends the old task and stops walking before
 * the new task is set up.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.RepeatYio;

public class BrainComponent {

    public Unit unit;
    public AbstractTask currentTask;
    TaskIdle taskIdle;
    TaskBringToCenter taskBringToCenter;
    TaskBringMineral taskBringMineral;
    TaskWalkToTarget taskWalkToTarget;
    TaskBuild taskBuild;
    TaskNothing taskNothing;
    TaskBringRocket taskBringRocket;
    TaskSpy taskSpy;
    TaskBringToStorage taskBringToStorage;
    TaskBeMimic taskBeMimic;
    RepeatYio<BrainComponent> repeatApply;


    public BrainComponent(Unit unit) {
        this.unit = unit;
        taskIdle = new TaskIdle(unit);
        taskBringToCenter = new TaskBringToCenter(unit);
        taskBringMineral = new TaskBringMineral(unit);
        taskWalkToTarget = new TaskWalkToTarget(unit);
        taskBuild = new TaskBuild(unit);
        taskNothing = new TaskNothing(unit);
        taskBringRocket = new TaskBringRocket(unit);
        taskSpy = new TaskSpy(unit);
        taskBringToStorage = new TaskBringToStorage(unit);
        taskBeMimic = new TaskBeMimic(unit);
        currentTask = null;
        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<BrainComponent>(this, 5) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    /**
     * A completed task is not applied again. The second check lets a task that finishes during
     * this call hand over to idle at once.
     */
    void apply() {
        if (currentTask == null) return;

        if (!currentTask.completed) {
            currentTask.apply();
        }

        if (currentTask.completed) {
            setTask(TaskType.idle);
        }
    }


    /**
     * Each type maps to its single preallocated instance, so state kept inside a task carries over
     * from one assignment to the next. A type not listed here logs and yields null.
     */
    AbstractTask getTask(TaskType taskType) {
        switch (taskType) {
            case idle:
                return taskIdle;
            case bring_to_center:
                return taskBringToCenter;
            case bring_mineral:
                return taskBringMineral;
            case walk_to_target:
                return taskWalkToTarget;
            case build:
                return taskBuild;
            case nothing:
                return taskNothing;
            case bring_rocket:
                return taskBringRocket;
            case spy:
                return taskSpy;
            case bring_to_storage:
                return taskBringToStorage;
            case be_mimic:
                return taskBeMimic;
        }

        System.out.println("BrainComponent.getTask: problem");
        return null;
    }


    void move() {
        repeatApply.move();
    }


    public void onDeath() {
        if (currentTask == null) return;

        currentTask.onDeath();
    }


    public void setTask(TaskType taskType) {
        setTask(taskType, null);
    }


    /**
     * The old task's onEnd runs before walking stops. completed is cleared after onBegin, so a
     * markAsCompleted call made inside onBegin does not carry over. A null type leaves the unit
     * with no task, and apply then does nothing.
     */
    public void setTask(TaskType taskType, Cell targetCell) {
        if (currentTask != null) {
            currentTask.onEnd();
            unit.walkingComponent.stop();
        }

        if (taskType == null) {
            currentTask = null;
            return;
        }

        currentTask = getTask(taskType);
        currentTask.setTargetCell(targetCell);
        currentTask.onBegin();
        currentTask.completed = false;
    }

}
