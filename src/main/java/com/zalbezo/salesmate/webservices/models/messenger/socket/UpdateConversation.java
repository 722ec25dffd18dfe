/*
 * Serializable payload that holds only a conversation id, which is null until set.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;

public class UpdateConversation implements Serializable {

    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
