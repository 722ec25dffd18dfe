/*
 * Text view with a code constructor and an XML constructor: the first calls initView, the second
 * applyAttributes. Both are private with empty bodies, so it behaves as AppCompatTextView.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppTextView extends AppCompatTextView {

    public AppTextView(Context context) {
        super(context);
        initView();
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void initView() {
    }

    private void applyAttributes(AttributeSet attrs) {
    }
}
