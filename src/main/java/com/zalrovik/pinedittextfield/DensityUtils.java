/*
 * Converts dp to pixels using the system display density, e.g. 16dp at density 2.0 gives 32px.
 */
package com.zalrovik.pinedittextfield;

import android.content.res.Resources;

/**
 * Class for density related task
 */

public class DensityUtils {

    public static float dpToPx(final float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }


}
