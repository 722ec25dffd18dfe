/*
 * SwitchCompat subclass whose XML constructor passes the attributes to applyAttributes, which has
 * an empty body.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class AppSwitch extends SwitchCompat {
    public AppSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
    }
}
