/*
 * Edit text whose XML constructor forwards the attributes to applyAttributes, which has an empty
 * body.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AppEditText extends AppCompatEditText {
    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
    }
}
