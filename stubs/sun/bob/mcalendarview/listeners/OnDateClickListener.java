/*
 * Stand-in for the month-calendar library's OnDateClickListener (not served here).
 */
package sun.bob.mcalendarview.listeners;

import android.view.View;

public abstract class OnDateClickListener {

    public abstract void onDateClick(View view, sun.bob.mcalendarview.vo.DateData date);
}
