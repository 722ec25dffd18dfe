/*
 * Serializable read notice: a conversation id and a flag for whether the contact has read it. The
 * flag defaults to false and has a setter but no getter.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;

public class ConversationHasRead implements Serializable {

    private String conversationId;
    private boolean contactHasRead;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setContactHasRead(boolean contactHasRead) {
        this.contactHasRead = contactHasRead;
    }
}
