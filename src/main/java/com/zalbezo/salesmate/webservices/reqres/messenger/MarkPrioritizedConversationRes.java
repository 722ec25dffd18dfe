/*
 * Response body that adds one conversation id string to BaseRes; the id is null until set, and its
 * value is not checked.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.reqres.BaseRes;

/**
 * Id of the conversation whose priority changed.
 */
public class MarkPrioritizedConversationRes extends BaseRes {
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
