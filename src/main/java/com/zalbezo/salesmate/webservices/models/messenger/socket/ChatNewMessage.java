/*
 * Serializable payload for a new chat message. It carries the conversation id and status, the
 * creation date, the owner team and owner user, and a user id. Only conversationId has a getter;
 * every other field has a setter only.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;

public class ChatNewMessage implements Serializable {

    private String conversationId;
    private String conversationStatus;
    /**
     * The creation date is kept as a String, so nothing here parses it or converts its time zone.
     */
    private String createdDate;
    private String ownerTeam;
    private String ownerUser;
    private String userId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setConversationStatus(String conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setOwnerTeam(String ownerTeam) {
        this.ownerTeam = ownerTeam;
    }

    public void setOwnerUser(String ownerUser) {
        this.ownerUser = ownerUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
