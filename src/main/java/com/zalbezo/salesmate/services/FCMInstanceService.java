package com.zalbezo.salesmate.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.api.NotificationApi;

import timber.log.Timber;
import io.intercom.android.sdk.push.IntercomPushClient;

/**
 * Stores each refreshed FCM token and forwards it to Intercom.
 */
public class FCMInstanceService extends FirebaseInstanceIdService {

    private final IntercomPushClient pushClient = new IntercomPushClient();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Timber.d("FCM TOKEN :" + token);
        // The token can be null or empty before registration completes; only a non-empty one is
        // sent.
        if (token != null && !token.equals("")) {
            Timber.d("FCM TOKEN Stored :" + token);
            AppPreferences.getInstance().setFcmToken(token);
            pushClient.sendTokenToIntercom(getApplication(), token);
            // A signed-in user's new token is registered in place of the old one.
            if (AppPreferences.getInstance().getLoginRes() != null) {
                NotificationApi.getInstance().registerFcmToken(token);
            }
        }
    }
}
