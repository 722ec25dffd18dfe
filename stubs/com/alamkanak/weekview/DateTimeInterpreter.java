/*
 * Stand-in for the week-view library's DateTimeInterpreter (not served here):
 * interpretDate(date) = the day label, interpretTime(hour) = the hour label.
 */
package com.alamkanak.weekview;

import java.util.Calendar;

public interface DateTimeInterpreter {

    String interpretDate(Calendar date);

    String interpretTime(int hour);
}
