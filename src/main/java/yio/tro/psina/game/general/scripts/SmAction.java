/*
 * Marks a script step whose work happens in one call to apply().
 */
package yio.tro.psina.game.general.scripts;

/**
 * A step that runs once and is then removed from the queue.
 */
public abstract class SmAction extends SmStep {

    public abstract void apply();
}
