/*
 * Button subclass whose XML constructor hands the attributes to applyAttributes, a public hook
 * with an empty body.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AppButton extends AppCompatButton {

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
    }
}
