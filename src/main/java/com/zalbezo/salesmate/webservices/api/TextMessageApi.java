package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Unread text-message count for the side menu, posted as an UnreadTextMessageCountResEvent (TextMessageService2).
 */
public class TextMessageApi {

    private static TextMessageApi instance;

    public static TextMessageApi getInstance() {
        if (instance == null) {
            instance = new TextMessageApi();
        }
        return instance;
    }

    private TextMessageApi() {
    }

    public Subscription fetchUnreadCount() {
        return TextMessageService2.getInstance().getUnreadTextMessageCount();
    }
}
