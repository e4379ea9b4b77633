/*
 * Calendar date held as plain day, month and year integers, poolable and sortable. applyCurrentDay
 * fills it from the system clock, copyFrom duplicates another date, and toString prints dd.mm.yyyy
 * with zero padding.
 */
package yio.tro.psina.stuff;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import yio.tro.psina.stuff.object_pool.ReusableYio;

public class DateYio implements ReusableYio, Comparable<DateYio>{

    public int day;
    public int month;
    public int year;


    public DateYio() {
        reset();
    }


    /**
     * Static and independent of any instance: formats the present moment with day, month, year,
     * hour and minute, using the default locale and time zone.
     */
    public static String getDateString() {
        return new SimpleDateFormat("dd.MM.yyyy  HH:mm").format(new Date());
    }


    /**
     * Padding for toString: 7 gives "0" so it prints as 07, while 12 gives no prefix.
     */
    private String getPrefix(int number) {
        if (number < 10) {
            return "0";
        }
        return "";
    }


    public void applyCurrentDay() {
        Date currentTime = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentTime);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so one is added to store January as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
    }


    /**
     * Orders newer dates first, by year, then month, then day: this 2020 against 2021 gives 2021 -
     * 2020 = 1, positive, so the earlier date sorts after the later one.
     */
    @Override
    public int compareTo(DateYio dateYio) {
        if (year != dateYio.year) return dateYio.year - year;
        if (month != dateYio.month) return dateYio.month - month;
        return dateYio.day - day;
    }


    public void copyFrom(DateYio dateYio) {
        day = dateYio.day;
        month = dateYio.month;
        year = dateYio.year;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        // -1 marks an unset date; toString then prints "0-1.0-1.-1", because getPrefix adds "0" to
        // any number below 10.
        day = -1;
        month = -1;
        year = -1;
    }


    @Override
    public String toString() {
        return getPrefix(day) + day + "." +
                getPrefix(month) + month + "." +
                year;
    }
}
