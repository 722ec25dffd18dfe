package com.zalbezo.salesmate.utils;

import android.content.Context;

/**
 * Holds the application context, which App hands over once at start.
 */
public class ContextHelper {

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
