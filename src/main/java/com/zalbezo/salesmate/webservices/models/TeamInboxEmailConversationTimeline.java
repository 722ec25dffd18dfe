/*
 * One entry in a team inbox conversation's timeline: a type plus an email, note or field-update
 * payload, along with who created it and when. The three payload fields are independent and may
 * all be null. Nothing here ties which payload is set to the type.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TeamInboxEmailConversationTimeline implements Serializable {
    /**
     * Text fields start empty so they can be read without null checks; the type and the payloads
     * start null.
     */
    private String conversationId = "";
    private TeamInboxEmailConversationType teamInboxEmailConversationType;
    private TeamInboxEmail teamInboxEmail;
    private TeamInboxNote teamInboxNote;
    private TeamInboxEmailConversationFieldUpdate teamInboxEmailConversationFieldUpdate;
    private String createdBy = "";
    /**
     * Creation time is kept as text and is not parsed here.
     */
    private String createdAt = "";
    private String id = "";

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Null until set. Readers that pick a payload by type should still check that payload for
     * null.
     */
    public TeamInboxEmailConversationType getTeamInboxEmailConversationType() {
        return teamInboxEmailConversationType;
    }

    public void setTeamInboxEmailConversationType(TeamInboxEmailConversationType teamInboxEmailConversationType) {
        this.teamInboxEmailConversationType = teamInboxEmailConversationType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TeamInboxEmailConversationFieldUpdate getTeamInboxEmailConversationFieldUpdate() {
        return teamInboxEmailConversationFieldUpdate;
    }

    public void setTeamInboxEmailConversationFieldUpdate(TeamInboxEmailConversationFieldUpdate teamInboxEmailConversationFieldUpdate) {
        this.teamInboxEmailConversationFieldUpdate = teamInboxEmailConversationFieldUpdate;
    }

    public TeamInboxEmail getTeamInboxEmail() {
        return teamInboxEmail;
    }

    public void setTeamInboxEmail(TeamInboxEmail teamInboxEmail) {
        this.teamInboxEmail = teamInboxEmail;
    }

    public TeamInboxNote getTeamInboxNote() {
        return teamInboxNote;
    }

    public void setTeamInboxNote(TeamInboxNote teamInboxNote) {
        this.teamInboxNote = teamInboxNote;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
