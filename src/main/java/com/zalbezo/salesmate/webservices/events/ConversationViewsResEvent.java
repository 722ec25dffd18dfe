/*
 * Event carrying a ConversationViewsRes on top of RestEvent; the payload field is null until
 * setConversationViewsRes stores one, and nothing checks the value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationViewsRes;

public class ConversationViewsResEvent extends RestEvent {
    private ConversationViewsRes conversationViewsRes;

    public ConversationViewsRes getConversationViewsRes() {
        return conversationViewsRes;
    }

    public void setConversationViewsRes(ConversationViewsRes conversationViewsRes) {
        this.conversationViewsRes = conversationViewsRes;
    }
}
