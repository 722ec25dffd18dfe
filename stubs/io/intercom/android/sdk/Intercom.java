/*
 * Plain stand-in for the support-chat SDK's Intercom client (io.intercom.android.sdk.Intercom; the
 * served AARs fail Debian's aapt). Only the calls the app makes: initialize, client(),
 * registerIdentifiedUser, updateUser, logEvent, logout, displayConversationsList. No network and
 * no screen: each call is written to the debug log.
 */
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static final String TAG = "Intercom";
    private static final Intercom INSTANCE = new Intercom();

    public static void initialize(Application application, String apiKey, String appId) {
        Log.d(TAG, "initialize " + appId);
    }

    public static Intercom client() {
        return INSTANCE;
    }

    public void registerIdentifiedUser(Registration registration) {
        Log.d(TAG, "registerIdentifiedUser " + registration.getUserId());
    }

    public void updateUser(UserAttributes userAttributes) {
        Log.d(TAG, "updateUser " + userAttributes.getAttributes());
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }

    public void logout() {
        Log.d(TAG, "logout");
    }

    public void displayConversationsList() {
        Log.d(TAG, "displayConversationsList");
    }
}
