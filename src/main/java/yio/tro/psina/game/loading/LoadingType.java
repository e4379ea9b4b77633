/*
 * Names the ways in which a level can be started or loaded.
 */
package yio.tro.psina.game.loading;

public enum LoadingType {

    skirmish,

    calendar,

    campaign_random,

    load,

    editor_create,

    campaign_import,

}
