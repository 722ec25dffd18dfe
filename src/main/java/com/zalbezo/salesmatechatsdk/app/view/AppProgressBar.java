/*
 * Progress bar whose indeterminate animation is tinted with the theme's primary color, read once
 * at construction, so later theme changes don't reach existing bars.
 */
package com.zalbezo.salesmatechatsdk.app.view;

import app.chat.ThemeColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AppProgressBar extends ProgressBar {
    public AppProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setIndeterminateTintList( ColorStateList.valueOf( ThemeColors.getPrimaryColor() ) );
    }
}
