package com.zalbezo.salesmate.utils;

import android.view.View;

/**
 * Ids for views built in code (the dynamic form's widgets), unique among the app's views.
 */
public class ViewIds {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
