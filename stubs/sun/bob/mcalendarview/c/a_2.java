/*
 * Stand-in for the month-calendar library's day-click listener (not served here), under the name
 * the code uses (sun.bob.mcalendarview.c.a_2).
 */
package sun.bob.mcalendarview.c;

import android.view.View;

public abstract class a_2 {

    public abstract void a(View view, sun.bob.mcalendarview.e.a_2 date);
}
