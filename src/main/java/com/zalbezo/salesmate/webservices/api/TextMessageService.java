/*
 * Sends or updates text messages through the web service and reports the outcome as a
 * TextMessageResEvent on eventBus. sendTextMessage delegates to sendScheduledTextMessage with an
 * empty uuid, so it always creates a new message. A non-empty uuid makes sendScheduledTextMessage
 * and sendMessageWithAttachments update the existing message instead. Requests run on the io
 * scheduler, and their callbacks run on the main thread.
 */
package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.TextMessageResEvent;
import com.zalbezo.salesmate.webservices.reqres.TextMessageReq;
import com.zalbezo.salesmate.webservices.reqres.TextMessageRes;

import java.util.Map;

import okhttp3.RequestBody;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TextMessageService extends BaseAuthService {

    private static TextMessageService instance;

    public static TextMessageService getInstance() {
        if (instance == null) {
            instance = new TextMessageService();
        }
        return instance;
    }

    private TextMessageService() {
    }

    public Subscription sendTextMessage(String from, String to, String msg, DateTime scheduleDate, String moduleId, final String moduleName) {
        return sendScheduledTextMessage("", from, to, msg, scheduleDate, moduleId, moduleName);
    }

    public Subscription sendScheduledTextMessage(String uuid, String from, String to, String body, DateTime scheduleDate, String moduleId, final String moduleName) {

        // Both numbers are normalized by filterPhoneNumber, and only the normalized forms are put
        // in the request.
        String fromNum = StringUtils.filterPhoneNumber(from);
        String toNum = StringUtils.filterPhoneNumber(to);

        TextMessageReq textMessage = new TextMessageReq();

        // moduleId must be a decimal integer string. A null or non-numeric value throws
        // NumberFormatException here, synchronously to the caller, before any request is made and
        // without any event.
        textMessage.setAssociatedModuleId(Integer.parseInt(moduleId));
        textMessage.setAssociatedObjectId(moduleName);
        textMessage.setBody(body);
        textMessage.setFrom(fromNum);
        textMessage.setTo(toNum);

        // The schedule date is optional. When given, Joda's toString sends it as an ISO 8601
        // string with its offset; when null, the field is left unset.
        if (scheduleDate != null)
            textMessage.setScheduleDate(scheduleDate.toString());

        Observable<TextMessageRes> observable;

        // A null or empty uuid creates a new message; any other value updates the message with
        // that uuid.
        if (uuid != null && !uuid.equals("")) {
            observable = getWebService().updateTextMessage(uuid, textMessage);

        } else {
            observable = getWebService().sendTextMessage(textMessage);
        }

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TextMessageRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        // These events carry no uuid, even for an update, so the event does not
                        // say which message it concerns.
                        TextMessageResEvent event = new TextMessageResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TextMessageRes textMessageRes) {
                        TextMessageResEvent event = new TextMessageResEvent();
                        event.setTextMessageRes(textMessageRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Multipart variant. The prepared parts are sent as given, and uuid chooses update or create
     * as in sendScheduledTextMessage.
     */
    public Subscription sendMessageWithAttachments(String uuid, Map<String, RequestBody> bodyMap) {

        Observable<TextMessageRes> observable;

        if (uuid != null && !uuid.equals("")) {
            observable = getWebService().updateTextMessageWithFiles(uuid, bodyMap);
        } else {
            observable = getWebService().sendTextMessageWithParts(bodyMap);
        }

        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TextMessageRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        TextMessageResEvent event = new TextMessageResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TextMessageRes textMessageRes) {
                        TextMessageResEvent event = new TextMessageResEvent();
                        event.setTextMessageRes(textMessageRes);
                        eventBus.post(event);
                    }
                });
    }

    /**
     * Always posts to the bulk endpoint. Here uuid is not sent to the server; it only tags the
     * success and failure events, unlike in the other two send methods.
     */
    public Subscription sendAttachments(final String uuid, Map<String, RequestBody> bodyMap) {
        return getWebService().sendBulkTextMessages(bodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TextMessageRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        TextMessageResEvent event = new TextMessageResEvent();
                        event.setRestError(restError);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(TextMessageRes textMessageRes) {
                        TextMessageResEvent event = new TextMessageResEvent();
                        event.setTextMessageRes(textMessageRes);
                        event.setUuid(uuid);
                        eventBus.post(event);
                    }
                });
    }
}
