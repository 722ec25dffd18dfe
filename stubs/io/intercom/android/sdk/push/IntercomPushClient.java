/*
 * Plain stand-in for the support-chat SDK's push.IntercomPushClient (io.intercom.android.sdk; the
 * served AARs fail Debian's aapt). isIntercomPush tells the SDK's pushes by the "receiver" key
 * set to "intercom_sdk" in the FCM data; handlePush and sendTokenToIntercom only write to the
 * debug log (no notification, no network).
 */
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class IntercomPushClient {

    private static final String TAG = "IntercomPushClient";

    public boolean isIntercomPush(Map<String, String> data) {
        return "intercom_sdk".equals(data.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> data) {
        Log.d(TAG, "handlePush " + data);
    }

    public void sendTokenToIntercom(Application application, String token) {
        Log.d(TAG, "sendTokenToIntercom");
    }
}
