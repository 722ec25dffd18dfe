/*
 * Loads the regular and semibold Source Sans Pro typefaces from the app's asset fonts folder once,
 * when constructed with a Context.
 */
package com.zalbezo.salesmate.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private Typeface regularFont;
    private Typeface semiboldFont;

    public FontManager(Context context) {
        this.regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/SourceSansPro-Regular.ttf");
        this.semiboldFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/SourceSansPro-Semibold.ttf");
    }

}
