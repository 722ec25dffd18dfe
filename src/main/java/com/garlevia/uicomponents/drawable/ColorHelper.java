/*
 * Resolves a color resource id to its ARGB int through ContextCompat.getColor, using the given
 * context.
 */
package com.garlevia.uicomponents.drawable;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Resolves color resources.
 */
public class ColorHelper {

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
