/*
 * Plain stand-in for firebase-iid's FirebaseInstanceIdService (com.google.firebase.iid; removed
 * before every served firebase-iid version). A bare Service base with the hook the app's
 * FCMInstanceService overrides: starting it (the library's INSTANCE_ID_EVENT) delivers the token
 * through onTokenRefresh, as the real service does.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
