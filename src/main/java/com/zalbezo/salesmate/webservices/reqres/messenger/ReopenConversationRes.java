/*
 * Response body that adds one conversation id string to BaseRes; the id is null until the setter
 * stores one.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.reqres.BaseRes;

/**
 * Id of the conversation just reopened.
 */
public class ReopenConversationRes extends BaseRes {
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
