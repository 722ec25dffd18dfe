/*
 * Serializable payload for a conversation title change. It carries the new title, a message
 * summary, the creation date of the system message and the id of the user. Only the conversation
 * id and the title have getters.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;

public class TitleChanged implements Serializable {

    private String conversationId;
    private String title;
    private String messageSummary;
    /**
     * The date is a plain String, so it keeps whatever format the sender used, and nothing here
     * parses or checks it.
     */
    private String systemMessageCreatedDate;
    private String userId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public void setSystemMessageCreatedDate(String systemMessageCreatedDate) {
        this.systemMessageCreatedDate = systemMessageCreatedDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
