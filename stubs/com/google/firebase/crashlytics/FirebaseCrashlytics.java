/*
 * Stand-in for Firebase Crashlytics (an outside crash-reporting service; its AAR needs a configured
 * Firebase project). Keys, logs and exceptions go to the debug log only.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d("Crashlytics", "collection " + enabled);
    }

    public void setCustomKey(String key, String value) {
        Log.d("Crashlytics", key + "=" + value);
    }

    public void setUserId(String identifier) {
        Log.d("Crashlytics", "user " + identifier);
    }

    public void log(String message) {
        Log.d("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recorded", throwable);
    }
}
