/*
 * Applies the enter and exit animations from AppResources.TransitionRes to the activity's next
 * pending transition.
 */
package com.garlevia.uicomponents.drawable;

import android.app.Activity;

import com.garlevia.uicomponents.AppResources;

public class ActivityUtils {

    public static void overrideTransition(Activity activity){
        activity.overridePendingTransition(AppResources.TransitionRes.enterAnimation,
                AppResources.TransitionRes.exitAnimation);
    }
}
