/*
 * Plain stand-in for Fabric Answers (an outside analytics service, not served here), under the
 * name the code uses (com.a.a.a.a_2): c() = the instance, a(event) = log an event. Nothing is
 * sent anywhere; events are written to the debug log.
 */
package com.a.a.a;

import android.util.Log;

public class a_2 {

    private static final String TAG = "Answers";
    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(l event) {
        Log.d(TAG, "custom event " + event.name + " " + event.attributes);
    }

    public void a(k event) {
        Log.d(TAG, "content view " + event.contentName);
    }
}
