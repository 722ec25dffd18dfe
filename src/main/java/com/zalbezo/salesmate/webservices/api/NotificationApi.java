package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.FCMUnRegisterResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.reqres.FCMRegisterReq;
import com.zalbezo.salesmate.webservices.reqres.FCMRegisterRes;
import com.zalbezo.salesmate.webservices.reqres.FCMUnRegisterRes;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Notification requests made by the app shell. The count and mark-as-read requests, with their
 * events, are those of NotificationService.
 */
public class NotificationApi extends BaseAuthService {

    private static NotificationApi instance;

    public static NotificationApi getInstance() {
        if (instance == null) {
            instance = new NotificationApi();
        }
        return instance;
    }

    private NotificationApi() {
    }

    /**
     * Receives the unregister result in place of an event-bus post, once, for success or failure.
     */
    public interface FcmUnregisterListener {
        void onUnregistered(FCMUnRegisterResEvent responseEvent);
    }

    /**
     * Posts an UnreadNotificationCountResEvent on success.
     */
    public Subscription fetchUnreadCount(String userId) {
        return NotificationService.getInstance().fetchUnreadCount(userId);
    }

    /**
     * Posts a MarkNotificationAsReadResEvent.
     */
    public Subscription markAsRead(String userId, String notificationId) {
        return NotificationService.getInstance().markAsRead(userId, notificationId);
    }

    /**
     * Registers this device's push token for the signed-in user and stores it as the registered
     * token, which unregisterFcmToken sends at logout.
     */
    public Subscription registerFcmToken(final String deviceToken) {
        String userId = AppPreferences.getInstance().getUserId();
        return getWebService().registerDeviceToken(userId, new FCMRegisterReq(deviceToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FCMRegisterRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        timber.log.Timber.d("FCM Token not registered");
                    }

                    @Override
                    public void onSuccess(FCMRegisterRes res) {
                        AppPreferences.getInstance().setFcmToken(deviceToken);
                    }
                });
    }

    /**
     * Removes this device's push registration of the signed-in user at logout. The user id is read
     * from AppPreferences now, so it must still be set.
     */
    public Subscription unregisterFcmToken(String deviceId, String deviceToken, final FcmUnregisterListener listener) {
        String userId = AppPreferences.getInstance().getUserId();
        return getWebService().unregisterDeviceToken(userId, deviceId, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FCMUnRegisterRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        FCMUnRegisterResEvent event = new FCMUnRegisterResEvent();
                        event.setRestError(restError);
                        listener.onUnregistered(event);
                    }

                    @Override
                    public void onSuccess(FCMUnRegisterRes res) {
                        FCMUnRegisterResEvent event = new FCMUnRegisterResEvent();
                        event.setRes(res);
                        listener.onUnregistered(event);
                    }
                });
    }
}
