/*
 * Event that pairs a ConversationAssignToReq with a ConversationAssignToRes, both on top of
 * RestEvent's state, so a handler reading the response can also reach the request object kept with
 * it.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToReq;
import com.zalbezo.salesmate.webservices.reqres.ConversationAssignToRes;

public class ConversationAssignToResEvent extends RestEvent {
    /**
     * Held beside the response rather than inside it; the two fields are set independently and
     * either may be null.
     */
    private ConversationAssignToReq conversationAssignToReq;
    private ConversationAssignToRes conversationAssignToRes;

    public ConversationAssignToRes getConversationAssignToRes() {
        return conversationAssignToRes;
    }

    public void setConversationAssignToRes(ConversationAssignToRes conversationAssignToRes) {
        this.conversationAssignToRes = conversationAssignToRes;
    }

    public ConversationAssignToReq getConversationAssignToReq() {
        return conversationAssignToReq;
    }

    public void setConversationAssignToReq(ConversationAssignToReq conversationAssignToReq) {
        this.conversationAssignToReq = conversationAssignToReq;
    }
}
