/*
 * Wraps one Activity in an immutable holder that LifecycleTracker publishes each time an activity
 * starts or stops.
 */
package app.auth;

import android.app.Activity;

public final class ActivityHolder {

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
