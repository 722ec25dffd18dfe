/*
 * Lazily created singleton that converts sizes to pixels using a Context's display metrics and
 * reads the screen width from the system resources.
 */
package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

    private static DisplayUtils instance;

    private DisplayUtils() {
    }

    public static DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    public int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(dp),
                context.getResources().getDisplayMetrics());
    }

    public int spToPx(int sp, Context context) {
        // Multiplies by scaledDensity, which includes the user's font scale, and truncates toward
        // zero: 14 sp at 3.0 gives 42.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
