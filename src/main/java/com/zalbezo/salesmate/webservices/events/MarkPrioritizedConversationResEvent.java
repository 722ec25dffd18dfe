/*
 * Extends RestEvent with a single mark-prioritized-conversation response field from the messenger
 * package; unlike the RestEvent2 subclasses here, it declares its own getter and setter instead of
 * using a generic res field.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.messenger.MarkPrioritizedConversationRes;

public class MarkPrioritizedConversationResEvent extends RestEvent{
    private MarkPrioritizedConversationRes markPrioritizedConversationRes;

    public MarkPrioritizedConversationRes getMarkPrioritizedConversationRes() {
        return markPrioritizedConversationRes;
    }

    public void setMarkPrioritizedConversationRes(MarkPrioritizedConversationRes markPrioritizedConversationRes) {
        this.markPrioritizedConversationRes = markPrioritizedConversationRes;
    }
}
