/*
 * Plain stand-in for firebase-iid's FirebaseInstanceIdService (com.google.firebase.iid; removed
 * before every served firebase-iid version). A bare Service base with the hook the app's
 * FCMInstanceService overrides: onTokenRefresh does nothing here, and nothing binds to it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
