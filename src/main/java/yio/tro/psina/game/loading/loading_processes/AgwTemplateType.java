/*
 * Any value other than classic makes the worker build a barbarian level with only the human
 * faction.
 */
package yio.tro.psina.game.loading.loading_processes;

/**
 * Kind of level made by AdventureGenerationWorker. The order is the editor switch order, and
 * the names are language keys.
 */
public enum AgwTemplateType {

    classic,

    passive_barbarians,

    active_barbarians,

}
