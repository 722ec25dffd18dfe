/*
 * Event carrying a ConversationAddTagRes on top of RestEvent; the payload is a plain mutable
 * field, null until setConversationAddTagRes stores a value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationAddTagRes;

public class ConversationAddTagResEvent extends RestEvent {
    private ConversationAddTagRes conversationAddTagRes;

    public ConversationAddTagRes getConversationAddTagRes() {
        return conversationAddTagRes;
    }

    public void setConversationAddTagRes(ConversationAddTagRes conversationAddTagRes) {
        this.conversationAddTagRes = conversationAddTagRes;
    }
}
