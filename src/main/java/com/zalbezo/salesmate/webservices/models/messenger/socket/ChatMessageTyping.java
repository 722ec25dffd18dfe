/*
 * Serializable payload for a typing notice in a conversation. It carries a conversation id, a user
 * id, a message type, a visitor name and a workspace id. Only the conversation id and the user id
 * have getters here; the other three fields have setters only.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;

public class ChatMessageTyping implements Serializable {

    private String conversationId;
    private String userId;
    /**
     * messageType is a free String, and no fixed set of values is checked here.
     */
    private String messageType;
    private String visitorName;
    private String workspaceId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }
}
