package com.zalbezo.salesmate.webservices.events.messenger;

/**
 * Socket event: the priority of a conversation changed; the id stays null when absent.
 */
public class PriorityChangedEvent {
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
