/*
 * Image button subclass that adds only the XML constructor, so it behaves as AppCompatImageButton.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class AppImageButton extends AppCompatImageButton {

    public AppImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
