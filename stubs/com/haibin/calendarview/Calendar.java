/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): its day class.
 * Year, month (1-12), day, scheme, whether it is today, and the month the view shows.
 */
package com.haibin.calendarview;

public class Calendar {
    public int year, month, day, shownMonth;
    public boolean today;
    public String scheme;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isCurrentDay() {
        return today;
    }

    public int getShownMonth() {
        return shownMonth;
    }
}
