/*
 * Keeps LifecycleTracker.isInBackground in step with the whole process. The tracker adds this
 * observer to the process lifecycle; ON_STOP sets the flag and ON_START clears it.
 */
package app.auth;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class AppVisibilityObserver implements LifecycleObserver {

    public final LifecycleTracker tracker;

    public AppVisibilityObserver(LifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackground() {
        this.tracker.isInBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForeground() {
        this.tracker.isInBackground = false;
    }

}
