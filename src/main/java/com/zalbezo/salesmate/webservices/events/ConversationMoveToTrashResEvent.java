/*
 * Event holding a ConversationMoveToTrashRes beside RestEvent's state; the setter stores the
 * reference as given, and the getter returns null until it has been called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationMoveToTrashRes;

public class ConversationMoveToTrashResEvent extends RestEvent {
    private ConversationMoveToTrashRes conversationMoveToTrashRes;

    public ConversationMoveToTrashRes getConversationMoveToTrashRes() {
        return conversationMoveToTrashRes;
    }

    public void setConversationMoveToTrashRes(ConversationMoveToTrashRes conversationMoveToTrashRes) {
        this.conversationMoveToTrashRes = conversationMoveToTrashRes;
    }
}
