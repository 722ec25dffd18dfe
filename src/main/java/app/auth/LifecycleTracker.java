/*
 * Tracks which activity is in front and whether the app is in the background. As Application
 * activity lifecycle callbacks, it acts only on start and stop. A start records the activity as
 * current and publishes it, wrapped in an ActivityHolder, on startedActivities. A stop publishes
 * to stoppedActivities and clears current only if the stopped activity is still the recorded one.
 * The constructor attaches an AppVisibilityObserver to the process lifecycle, which flips
 * isInBackground.
 */
package app.auth;

import app.chat.MergedLiveData;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import timber.log.Timber;

public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public boolean isInBackground;
    /**
     * Null before the first start and after the recorded activity stops.
     */
    public Activity currentActivity;
    public final MergedLiveData startedActivities = new MergedLiveData();
    public final MergedLiveData stoppedActivities = new MergedLiveData();

    public LifecycleTracker() {
        // Adding an observer to the process lifecycle must happen on the main thread, so construct
        // this tracker there. Each new instance adds one more observer.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppVisibilityObserver(this));
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Timber.tag("TAG").d(Intrinsics.stringPlus("!@# onActivityStarted : ", activity.getLocalClassName()));
        // The most recently started activity wins, even if an earlier one has not stopped yet.
        this.currentActivity = activity;
        this.startedActivities.setValue(new ActivityHolder(activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Timber.tag("TAG").d(Intrinsics.stringPlus("!@# onActivityStopped : ", activity.getLocalClassName()));
        this.stoppedActivities.setValue(new ActivityHolder(activity));
        // Going from A to B, Android starts B before it stops A. Comparing first keeps B as
        // current; clearing unconditionally would null it out.
        if (activity.equals(this.currentActivity)) {
            this.currentActivity = null;
        }
    }
}
