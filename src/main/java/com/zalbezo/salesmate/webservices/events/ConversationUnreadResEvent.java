/*
 * Event wrapping a ConversationUnreadRes alongside RestEvent's state; the reference is stored as
 * passed, without copying, and reads as null until the setter runs.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationUnreadRes;

public class ConversationUnreadResEvent extends RestEvent {
    private ConversationUnreadRes conversationUnreadRes;

    public ConversationUnreadRes getConversationUnreadRes() {
        return conversationUnreadRes;
    }

    public void setConversationUnreadRes(ConversationUnreadRes conversationUnreadRes) {
        this.conversationUnreadRes = conversationUnreadRes;
    }
}
