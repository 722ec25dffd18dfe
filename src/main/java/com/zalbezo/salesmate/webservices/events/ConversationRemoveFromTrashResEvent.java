/*
 * Event carrying a ConversationRemoveFromTrashRes on top of RestEvent's state. The field is a
 * plain mutable reference, null until setConversationRemoveFromTrashRes is called, and each call
 * overwrites the previous value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationRemoveFromTrashRes;

public class ConversationRemoveFromTrashResEvent extends RestEvent {
    private ConversationRemoveFromTrashRes conversationRemoveFromTrashRes;

    public ConversationRemoveFromTrashRes getConversationRemoveFromTrashRes() {
        return conversationRemoveFromTrashRes;
    }

    public void setConversationRemoveFromTrashRes(ConversationRemoveFromTrashRes conversationRemoveFromTrashRes) {
        this.conversationRemoveFromTrashRes = conversationRemoveFromTrashRes;
    }
}
