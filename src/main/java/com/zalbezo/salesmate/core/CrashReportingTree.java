/*
 * Timber tree that sends only ERROR-priority messages to the Crashlytics log, and records the
 * throwable as a non-fatal exception when one is given; messages of every other priority are
 * dropped.
 */
package com.zalbezo.salesmate.core;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR) {
            FirebaseCrashlytics.getInstance().log(message);
            if (t != null) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }



}
