/*
 * Event carrying a ConversationRemoveTagRes on top of RestEvent; the field starts null, and
 * setConversationRemoveTagRes replaces it outright with no validation.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveTagRes;

public class ConversationRemoveTagResEvent extends RestEvent {
    private ConversationRemoveTagRes conversationRemoveTagRes;

    public ConversationRemoveTagRes getConversationRemoveTagRes() {
        return conversationRemoveTagRes;
    }

    public void setConversationRemoveTagRes(ConversationRemoveTagRes conversationRemoveTagRes) {
        this.conversationRemoveTagRes = conversationRemoveTagRes;
    }
}
