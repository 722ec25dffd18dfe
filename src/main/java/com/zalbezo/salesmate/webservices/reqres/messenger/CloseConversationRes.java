/*
 * Response body that adds one conversation id string to BaseRes; the id is null until the setter
 * is called.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.reqres.BaseRes;

/**
 * Id of the conversation just closed.
 */
public class CloseConversationRes extends BaseRes {
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
