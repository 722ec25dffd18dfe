/*
 * Radio button subclass adding nothing beyond the XML constructor; it behaves as
 * AppCompatRadioButton.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class AppRadioButton extends AppCompatRadioButton {
    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
