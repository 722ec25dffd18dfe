/*
 * Stand-in for the week-view library's DateTimeInterpreter (not served here), under the name the
 * code uses (com.alamkanak.weekview.a_2): a(date) = the day label, a(hour) = the hour label.
 */
package com.alamkanak.weekview;

import java.util.Calendar;

public interface a_2 {

    String a(Calendar date);

    String a(int hour);
}
