/*
 * Stand-in for Firebase Cloud Messaging's service base (an outside push service). A subclass gets the
 * callbacks below when something delivers a RemoteMessage to it; nothing does so from outside here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
