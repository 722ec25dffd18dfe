/*
 * RadioGroup subclass with only the XML constructor and no behaviour of its own.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class AppRadioGroup extends RadioGroup {

    public AppRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
