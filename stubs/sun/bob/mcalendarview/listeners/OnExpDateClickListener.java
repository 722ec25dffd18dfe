/*
 * Stand-in for the month-calendar library's OnExpDateClickListener (not served here), the
 * expandable calendar's click listener. The code installs a plain one; it is told of each clicked
 * day and does nothing more.
 */
package sun.bob.mcalendarview.listeners;

import android.view.View;

public class OnExpDateClickListener {

    public void onDateClick(View view, sun.bob.mcalendarview.vo.DateData date) {
    }
}
