/*
 * The clicked row itself is passed in, so one reaction can serve several rows.
 */
package yio.tro.psina.menu.elements.customizable_list;

/**
 * Click callback of a ScrollListItem.
 */
public abstract class SliReaction {


    public abstract void apply(ScrollListItem item);
}
