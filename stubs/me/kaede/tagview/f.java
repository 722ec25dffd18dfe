/*
 * Stand-in for the tag-view library's helper (not served here), under the name the code uses
 * (me.kaede.tagview.f): a(context, dp) converts dp to pixels.
 */
package me.kaede.tagview;

import android.content.Context;

public final class f {

    private f() {
    }

    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
