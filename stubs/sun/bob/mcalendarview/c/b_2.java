/*
 * Stand-in for the month-calendar library's expandable-calendar click listener (not served here),
 * under the name the code uses (sun.bob.mcalendarview.c.b_2). The code installs a plain one; it
 * is told of each clicked day and does nothing more.
 */
package sun.bob.mcalendarview.c;

import android.view.View;

public class b_2 {

    public void a(View view, sun.bob.mcalendarview.e.a_2 date) {
    }
}
