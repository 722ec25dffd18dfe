package com.zalbezo.salesmate.views;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops repeated clicks: a click within MIN_CLICK_INTERVAL of the last
 * accepted one is ignored, so a double tap opens a screen or sends a request once.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 600;

    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
