/*
 * Carries one assignee change for a conversation: the conversation id, a user id, the owner user
 * and owner team, the referenced users, a message summary with its creation date, and the ids of
 * users who have read the conversation. All ids are strings except the reader ids, which are an
 * int array. Setters keep references exactly as given.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssigneeChanged implements Serializable{
    private String conversationId;
    private String userId;
    private String ownerUser;
    private String ownerTeam;
    /**
     * Starts empty, so callers can read it without a null check unless setReferencedUsers was
     * given null.
     */
    private List<ReferencedUser> referencedUsers=new ArrayList<>();
    private String messageSummary;
    private String systemMessageCreatedDate;
    /**
     * Unlike the list above this array starts null, so readers must check for null before
     * iterating.
     */
    private int[] userIdsConversationReadBy;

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

    public String getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(String ownerUser) {
        this.ownerUser = ownerUser;
    }

    public String getOwnerTeam() {
        return ownerTeam;
    }

    public void setOwnerTeam(String ownerTeam) {
        this.ownerTeam = ownerTeam;
    }

    public List<ReferencedUser> getReferencedUsers() {
        return referencedUsers;
    }

    public void setReferencedUsers(List<ReferencedUser> referencedUsers) {
        this.referencedUsers = referencedUsers;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public String getSystemMessageCreatedDate() {
        return systemMessageCreatedDate;
    }

    public void setSystemMessageCreatedDate(String systemMessageCreatedDate) {
        this.systemMessageCreatedDate = systemMessageCreatedDate;
    }

    /**
     * Returns the stored array itself; changing its elements changes this object.
     */
    public int[] getUserIdsConversationReadBy() {
        return userIdsConversationReadBy;
    }

    public void setUserIdsConversationReadBy(int[] userIdsConversationReadBy) {
        this.userIdsConversationReadBy = userIdsConversationReadBy;
    }
}
