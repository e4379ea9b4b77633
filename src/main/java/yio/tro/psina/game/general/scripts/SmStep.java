package yio.tro.psina.game.general.scripts;

/**
 * One entry of the script queue: either an SmAction or an SmCondition.
 */
public abstract class SmStep {

}
