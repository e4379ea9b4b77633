/*
 * Ordered month constants whose ordinal CveTab turns into a month number: zero-based for
 * GregorianCalendar and one-based for DateYio. Reordering them would misdate every tab.
 */
package yio.tro.psina.menu.elements.calendar;

import yio.tro.psina.stuff.ColorYio;

/**
 * Months of the calendar, in order, each with the accent color of its tab. The names are
 * language keys.
 */
public enum CveMonth {

    january(ColorYio.cyan),
    february(ColorYio.blue),
    march(ColorYio.green),
    april(ColorYio.aqua),
    may(ColorYio.yellow),
    june(ColorYio.red),
    july(ColorYio.purple),
    august(ColorYio.brown),
    september(ColorYio.yellow),
    october(ColorYio.red),
    november(ColorYio.brown),
    december(ColorYio.blue),
    ;

    public ColorYio color;


    CveMonth(ColorYio color) {
        this.color = color;
    }
}
