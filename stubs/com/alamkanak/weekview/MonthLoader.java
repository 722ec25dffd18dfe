/*
 * Stand-in for the week-view library's MonthLoader (not served here): its MonthChangeListener
 * is the listener that returns a month's events, with month 1-12.
 */
package com.alamkanak.weekview;

import java.util.List;

public final class MonthLoader {

    private MonthLoader() {
    }

    public interface MonthChangeListener {
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
