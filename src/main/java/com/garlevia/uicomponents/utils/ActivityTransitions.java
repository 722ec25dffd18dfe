/*
 * Applies a paired slide-in and slide-out animation from library resources to an activity's next
 * transition.
 */
package com.garlevia.uicomponents.utils;

import android.app.Activity;

import com.garlevia.uicomponents.ResourceIds;

public class ActivityTransitions {

    public static void slideInLeft(Activity activity) {
        activity.overridePendingTransition(ResourceIds.Anim.slide_in_left, ResourceIds.Anim.slide_out_left);
    }

}
