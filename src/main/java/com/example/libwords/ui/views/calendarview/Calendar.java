/*
 * Holds one day as year, 1-based month and day. It compares, hashes and tests equality through its
 * zero-padded yyyyMMdd string, so two days with different schemes are still equal.
 */
package com.example.libwords.ui.views.calendarview;

import java.io.Serializable;

/** One day of the calendar views, with an optional mark (scheme). toString() is its key, yyyyMMdd. */
public class Calendar implements Serializable, Comparable<Calendar> {
    private int year;
    private int month;
    private int day;
    private String scheme;

    public static Calendar parseCalendar(java.util.Calendar date) {
        Calendar c = new Calendar();
        c.year = date.get(java.util.Calendar.YEAR);
        // java.util.Calendar counts months from 0, so 1 is added to store January as 1.
        c.month = date.get(java.util.Calendar.MONTH) + 1;
        c.day = date.get(java.util.Calendar.DAY_OF_MONTH);
        return c;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int compareTo(Calendar other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Zero padding makes string order match date order for four-digit years: month 3 and day 5
        // yield 0305 after the year.
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
