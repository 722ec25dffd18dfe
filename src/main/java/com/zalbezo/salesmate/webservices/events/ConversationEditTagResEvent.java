/*
 * Event carrying a ConversationEditTagRes alongside RestEvent's state; the field is null until
 * setConversationEditTagRes runs, and later calls replace it.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationEditTagRes;

public class ConversationEditTagResEvent extends RestEvent {
    private ConversationEditTagRes conversationEditTagRes;

    public ConversationEditTagRes getConversationEditTagRes() {
        return conversationEditTagRes;
    }

    public void setConversationEditTagRes(ConversationEditTagRes conversationEditTagRes) {
        this.conversationEditTagRes = conversationEditTagRes;
    }
}
