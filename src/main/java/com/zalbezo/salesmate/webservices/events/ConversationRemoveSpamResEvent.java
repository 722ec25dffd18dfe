/*
 * Event wrapping a ConversationRemoveSpamRes alongside RestEvent's state; the setter keeps the
 * reference it is given without copying, and the getter returns null before any set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveSpamRes;

public class ConversationRemoveSpamResEvent extends RestEvent {
    private ConversationRemoveSpamRes conversationRemoveSpamRes;

    public ConversationRemoveSpamRes getConversationRemoveSpamRes() {
        return conversationRemoveSpamRes;
    }

    public void setConversationRemoveSpamRes(ConversationRemoveSpamRes conversationRemoveSpamRes) {
        this.conversationRemoveSpamRes = conversationRemoveSpamRes;
    }
}
