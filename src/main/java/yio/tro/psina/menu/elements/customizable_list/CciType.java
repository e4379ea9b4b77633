/*
 * States a campaign level cell can show, read from CampaignManager.
 */
package yio.tro.psina.menu.elements.customizable_list;

/**
 * State of a campaign level. The names are texture file names.
 */
public enum CciType {

    completed,

    unlocked,

    unknown,

}
