/*
 * States a calendar day button can take, chosen as a tab builds its days.
 */
package yio.tro.psina.menu.elements.calendar;

public enum CveDayState {

    unlocked,

    locked,

    completed,

}
