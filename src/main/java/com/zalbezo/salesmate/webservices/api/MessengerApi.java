package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.webservices.events.ChatConversationsResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.reqres.ChatConversationsRes;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Messenger requests made by the app shell after sign-in and from notifications. The token and
 * by-id requests, with their events, are those of MessengerService.
 */
public class MessengerApi extends BaseAuthService {

    private static MessengerApi instance;

    public static MessengerApi getInstance() {
        if (instance == null) {
            instance = new MessengerApi();
        }
        return instance;
    }

    private MessengerApi() {
    }

    /**
     * Posts a MessengerAccessTokenResEvent.
     */
    public Subscription fetchAccessToken() {
        return MessengerService.getInstance().fetchAccessToken();
    }

    /**
     * Posts a ChatConversationsByIdResEvent with the uuid.
     */
    public Subscription fetchConversationById(String uuid, String conversationId, boolean includeMentionedData) {
        return MessengerService.getInstance().fetchConversationById(uuid, conversationId, includeMentionedData);
    }

    /**
     * First page of the conversations with no view, status or teammate filter (null drops the
     * query). Posts a ChatConversationsResEvent with no uuid and page offset 0.
     */
    public Subscription fetchConversations() {
        return getWebService().getConversations(null, null, null, null,
                        AppPreferences.getInstance().getPageSize(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ChatConversationsRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        ChatConversationsResEvent event = new ChatConversationsResEvent();
                        event.setRestError(restError);
                        eventBus.post(event);
                    }

                    @Override
                    public void onSuccess(ChatConversationsRes chatConversationsRes) {
                        ChatConversationsResEvent event = new ChatConversationsResEvent();
                        event.setChatConversationsRes(chatConversationsRes);
                        eventBus.post(event);
                    }
                });
    }
}
