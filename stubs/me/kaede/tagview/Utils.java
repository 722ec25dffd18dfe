/*
 * Stand-in for the tag-view library's Utils (not served here): dipToPx(context, dp) converts dp to
 * pixels.
 */
package me.kaede.tagview;

import android.content.Context;

public final class Utils {

    private Utils() {
    }

    public static int dipToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
