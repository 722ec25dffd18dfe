package com.zalbezo.salesmate.webservices.events;

/**
 * Posted when a team inbox conversation is deleted from its timeline.
 */
public class TeaminboxConversationDeleteEvent {
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
