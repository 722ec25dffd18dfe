/*
 * Checked text view whose XML constructor passes its attributes to applyAttributes, a public
 * method with an empty body that subclasses can override.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public class AppCheckedTextView extends AppCompatCheckedTextView {
    public AppCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
    }
}
