/*
 * Calls the notification endpoints: paged listing, deleting one or all, marking one or all as
 * read, reading and updating preferences, fetching the unread count and unregistering the device
 * token. Each request runs on the io scheduler and returns its Subscription so the caller can
 * unsubscribe. Outcomes are posted as events on the inherited event bus, except in unregisterFcm,
 * which hands its result to a callback. Marking notifications read also calls publishUnreadCount,
 * which posts a flagged count event through the bus from EventBusHolder. Only markAllAsRead and
 * unregisterFcm switch to the main thread before their callbacks run.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.DeleteAllNotificationResEvent;
import com.zalbezo.salesmate.webservices.events.DeleteNotificationResEvent;
import com.zalbezo.salesmate.webservices.events.FCMUnRegisterResEvent;
import com.zalbezo.salesmate.webservices.events.MarkNotificationAllAsReadResEvent;
import com.zalbezo.salesmate.webservices.events.MarkNotificationAsReadResEvent;
import com.zalbezo.salesmate.webservices.events.NotificationPreferenceResEvent;
import com.zalbezo.salesmate.webservices.events.NotificationResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.UnreadNotificationCountResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateNotificationPreferenceResEvent;
import com.zalbezo.salesmate.webservices.reqres.DeleteAllNotificationRes;
import com.zalbezo.salesmate.webservices.reqres.DeleteNotificationRes;
import com.zalbezo.salesmate.webservices.reqres.FCMUnRegisterRes;
import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAllAsReadRes;
import com.zalbezo.salesmate.webservices.reqres.MarkNotificationAsReadRes;
import com.zalbezo.salesmate.webservices.reqres.NotificationPreferenceRes;
import com.zalbezo.salesmate.webservices.reqres.NotificationRes;
import com.zalbezo.salesmate.webservices.reqres.UnreadNotificationCountRes;
import com.zalbezo.salesmate.webservices.reqres.UpdateNotificationPreferenceRes;
import com.garlevia.uicomponents.drawable.EventBusHolder;

import okhttp3.RequestBody;

public class NotificationService extends BaseAuthService {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static NotificationService sInstance;

    private NotificationService() {

    }

    /**
     * Returns the same object on every call after the first.
     */
    public static NotificationService getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationService();
        }
        return sInstance;
    }


    /**
     * Only pageNo is used by the subscriber, which is why it must be final; pageSize goes straight
     * into the request.
     */
    public rx.Subscription fetchNotifications(String token, final int pageSize, final int pageNo) {
        return getWebService()
                .getNotifications(token, pageSize, pageNo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<NotificationRes>() {
                    @Override
                    public void onFailure(RestError e) {
                        NotificationResEvent notificationResEvent = new NotificationResEvent();
                        // The requested page is copied onto the event for failures as well as
                        // successes, so a listener can tell which page a reply or error belongs
                        // to, e.g. an error for page 3 while page 2 is on screen.
                        notificationResEvent.setReqPageNo(pageNo);
                        notificationResEvent.setRestError(e);
                        eventBus.post(notificationResEvent);
                    }

                    @Override
                    public void onSuccess(NotificationRes res) {
                        NotificationResEvent resEvent = new NotificationResEvent();
                        resEvent.setReqPageNo(pageNo);
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }

                });
    }

    /**
     * Removes every notification for the token in one request; both outcomes post a
     * DeleteAllNotificationResEvent.
     */
    public rx.Subscription deleteAllNotifications(String token) {
        return getWebService()
                .deleteAllNotifications(token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteAllNotificationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DeleteAllNotificationResEvent event = new DeleteAllNotificationResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DeleteAllNotificationRes res) {
                        DeleteAllNotificationResEvent event = new DeleteAllNotificationResEvent();
                        event.setRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Deletes one notification by id; the event holds either the response or the error.
     */
    public rx.Subscription deleteNotification(String token, String notificationId) {
        return getWebService()
                .deleteNotification(token, notificationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<DeleteNotificationRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        DeleteNotificationResEvent event = new DeleteNotificationResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(DeleteNotificationRes res) {
                        DeleteNotificationResEvent event = new DeleteNotificationResEvent();
                        event.setRes(res);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Marks one record as read; no observeOn is applied, so the callbacks and posts run on the
     * thread that delivers the response.
     */
    public rx.Subscription markAsRead(String token, String recordId) {
        return getWebService()
                .markNotificationRead(token, recordId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<MarkNotificationAsReadRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MarkNotificationAsReadResEvent event = new MarkNotificationAsReadResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MarkNotificationAsReadRes res) {
                        MarkNotificationAsReadResEvent event = new MarkNotificationAsReadResEvent();
                        event.setRes(res);
                        // The unread-count event is posted before the read event, and only on
                        // success; a failure posts no count event.
                        publishUnreadCount();
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Unlike markAsRead, the callbacks here are observed on the Android main thread, so both
     * events are posted from it.
     */
    public rx.Subscription markAllAsRead(String token) {
        return getWebService()
                .markAllNotificationsRead(token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MarkNotificationAllAsReadRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        MarkNotificationAllAsReadResEvent event = new MarkNotificationAllAsReadResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(MarkNotificationAllAsReadRes res) {
                        MarkNotificationAllAsReadResEvent event = new MarkNotificationAllAsReadResEvent();
                        event.setRes(res);
                        // Same order as in markAsRead: the count event first, then the result
                        // event.
                        publishUnreadCount();
                        eventBus.post(event);

                    }
                });
    }

    /**
     * Posts to the bus from EventBusHolder, not to the inherited eventBus field. The event carries
     * only the fromNotificationCenter flag, set to true, and no count, whereas fetchUnreadCount
     * fills in the count and does not set that flag, so a listener can use the flag to tell the
     * two apart.
     */
    public void publishUnreadCount() {
        UnreadNotificationCountResEvent resEvent = new UnreadNotificationCountResEvent();
        resEvent.setFromNotificationCenter(true);
        EventBusHolder.getInstance().getEventBus().post(resEvent);
    }

    /**
     * Receives the unregister outcome in place of a bus event; the event passed in holds either
     * the response or the error.
     */
    public interface FcmUnregisterCallback {
        void onResult(FCMUnRegisterResEvent event);
    }

    /**
     * Fetches the notification preferences; the result goes out as a
     * NotificationPreferenceResEvent holding either the response or the error.
     */
    public rx.Subscription fetchPreferences(String token) {
        return getWebService()
                .getNotificationPreferences(token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<NotificationPreferenceRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        NotificationPreferenceResEvent event = new NotificationPreferenceResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(NotificationPreferenceRes res) {
                        NotificationPreferenceResEvent resEvent = new NotificationPreferenceResEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Results go only to callback, delivered on the main thread, and nothing is posted to any bus;
     * with a null callback the result is dropped.
     */
    public rx.Subscription unregisterFcm(String token, String employeeId, final FcmUnregisterCallback callback) {
        // The user id is read from AppPreferences when the call is made, so it must already be
        // stored; token and employeeId are sent as given.
        String userId = AppPreferences.getInstance().getUserId();
        return getWebService()
                .unregisterDeviceToken(userId, token, employeeId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FCMUnRegisterRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        FCMUnRegisterResEvent event = new FCMUnRegisterResEvent();
                        event.setRestError(restError);
                        if (callback != null) {
                            callback.onResult(event);
                        }
                    }

                    @Override
                    public void onSuccess(FCMUnRegisterRes res) {
                        // Success and failure both build an FCMUnRegisterResEvent, so the callback
                        // has a single type to handle.
                        FCMUnRegisterResEvent event = new FCMUnRegisterResEvent();
                        event.setRes(res);
                        if (callback != null) {
                            callback.onResult(event);
                        }
                    }
                });
    }

    public rx.Subscription updatePreferences(String authToken, com.google.gson.JsonArray updateData) {
        // The array is serialized with toString and sent as a raw body with media type
        // application/json, so its elements form the request body exactly as given; e.g. an array
        // of two objects is sent as a JSON list of those two objects.
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), updateData.toString());
        return getWebService()
                .updateNotificationPreferences(authToken, body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<UpdateNotificationPreferenceRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        UpdateNotificationPreferenceResEvent event = new UpdateNotificationPreferenceResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(UpdateNotificationPreferenceRes res) {
                        UpdateNotificationPreferenceResEvent resEvent = new UpdateNotificationPreferenceResEvent();
                        resEvent.setRes(res);
                        eventBus.post(resEvent);
                    }
                });
    }

    /**
     * Fetches the unread count; on success the event carries only that number, copied from the
     * response.
     */
    public rx.Subscription fetchUnreadCount(String authToken) {
        return getWebService()
                .getUnreadNotificationCount(authToken)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<UnreadNotificationCountRes>() {
                    @Override
                    public void onFailure(RestError e) {

                    }

                    @Override
                    public void onSuccess(UnreadNotificationCountRes res) {
                        UnreadNotificationCountResEvent event = new UnreadNotificationCountResEvent();
                        event.setUnreadCount(res.getUnreadCount());
                        eventBus.post(event);
                    }
                });
    }
}
