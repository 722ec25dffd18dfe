/*
 * Plain stand-in for Fabric Answers (an outside analytics service, not served here), under the
 * name the code uses (com.a.a.a.a_2): c() = the instance, a(event) = log an event. Nothing is
 * sent anywhere; events are written to the debug log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers c() {
        return INSTANCE;
    }

    public void a(CustomEvent event) {
        Log.d(TAG, "custom event " + event.name + " " + event.attributes);
    }

    public void a(ContentViewEvent event) {
        Log.d(TAG, "content view " + event.contentName);
    }
}
