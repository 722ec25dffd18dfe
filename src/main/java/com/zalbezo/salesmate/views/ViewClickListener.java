package com.zalbezo.salesmate.views;

import android.view.View;

/**
 * ThrottledClickListener under the name some screens use: repeated clicks within the interval are
 * dropped, and the accepted one goes to onViewClick.
 */
public abstract class ViewClickListener extends ThrottledClickListener {

    @Override
    public void onThrottledClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
