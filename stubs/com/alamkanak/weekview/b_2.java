/*
 * Stand-in for the week-view library's month loader (not served here), under the name the code
 * uses (com.alamkanak.weekview.b_2; b_2.a_2 = the listener that returns a month's events, with
 * month 1-12).
 */
package com.alamkanak.weekview;

import java.util.List;

public final class b_2 {

    private b_2() {
    }

    public interface a_2 {
        List<? extends d_2> a(int year, int month);
    }
}
