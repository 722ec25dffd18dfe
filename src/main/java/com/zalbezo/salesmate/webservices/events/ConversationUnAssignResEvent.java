/*
 * Event holding a ConversationUnAssignRes beside RestEvent's state; unlike
 * ConversationAssignToResEvent, it keeps only the response and no request object, and that
 * response is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationUnAssignRes;

public class ConversationUnAssignResEvent extends RestEvent {
    private ConversationUnAssignRes conversationUnAssignRes;

    public ConversationUnAssignRes getConversationUnAssignRes() {
        return conversationUnAssignRes;
    }

    public void setConversationUnAssignRes(ConversationUnAssignRes conversationUnAssignRes) {
        this.conversationUnAssignRes = conversationUnAssignRes;
    }
}
