/*
 * Plain stand-in for Fabric Answers (an outside analytics service, not served here):
 * getInstance() = the instance, logCustom/logContentView = log an event. Nothing is sent
 * anywhere; events are written to the debug log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "custom event " + event.name + " " + event.attributes);
    }

    public void logContentView(ContentViewEvent event) {
        Log.d(TAG, "content view " + event.contentName);
    }
}
