/*
 * Serializable model of one messenger conversation. It records who the conversation belongs to
 * (contact, owner user and team, workspace), its status as a ConversationsType, its title and
 * name, timestamps kept as strings, metadata for the last message and the last mention, and a list
 * of user ids that have read it. Most fields have getters and setters, but the contact read flag,
 * created date, email, last mention message metadata, link name and session id can only be set.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

import com.zalbezo.salesmate.webservices.models.LastMessageMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatConversation implements Serializable {

    private String contactId;
    private String id;
    /**
     * Dates here (last mentioned, last modified, waiting since, created) are raw strings; this
     * class neither parses nor compares them.
     */
    private String lastMentionedDate;
    /**
     * There are two separate LastMessageMetaData slots: this one has a getter, while
     * lastMentionMessageMetaData below can only be set, and nothing here keeps the two in step.
     */
    private LastMessageMetaData lastMessageMetaData;
    private String lastModifiedDate;
    private String name;
    private String ownerTeam;
    private String ownerUser;
    /**
     * Status starts null; a switch on it throws NullPointerException until it is set.
     */
    private ConversationsType status;
    private String title;
    private String uniqueId;
    /**
     * Starts empty rather than null and holds Integer ids, while other ids in this class are
     * strings; convert one side before comparing, since an Integer never equals a String.
     */
    private List<Integer> userIdsConversationReadBy = new ArrayList<>();
    private String waitingSince;
    private String workspace_id;
    /**
     * Primitive flags read false until set.
     */
    private boolean prioritized;
    private boolean contactHasRead;
    private String createdDate;
    private String email;
    private LastMessageMetaData lastMentionMessageMetaData;
    private String linkName;
    private String sessionId;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastMentionedDate() {
        return lastMentionedDate;
    }

    public void setLastMentionedDate(String lastMentionedDate) {
        this.lastMentionedDate = lastMentionedDate;
    }

    public LastMessageMetaData getLastMessageMetaData() {
        return lastMessageMetaData;
    }

    public void setLastMessageMetaData(LastMessageMetaData lastMessageMetaData) {
        this.lastMessageMetaData = lastMessageMetaData;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerTeam() {
        return ownerTeam;
    }

    public void setOwnerTeam(String ownerTeam) {
        this.ownerTeam = ownerTeam;
    }

    public String getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(String ownerUser) {
        this.ownerUser = ownerUser;
    }

    public ConversationsType getStatus() {
        return status;
    }

    public void setStatus(ConversationsType status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this conversation.
     */
    public List<Integer> getUserIdsConversationReadBy() {
        return userIdsConversationReadBy;
    }

    public void setUserIdsConversationReadBy(List<Integer> userIdsConversationReadBy) {
        this.userIdsConversationReadBy = userIdsConversationReadBy;
    }

    public String getWaitingSince() {
        return waitingSince;
    }

    public void setWaitingSince(String waitingSince) {
        this.waitingSince = waitingSince;
    }

    public String getWorkspace_id() {
        return workspace_id;
    }

    public void setWorkspace_id(String workspace_id) {
        this.workspace_id = workspace_id;
    }

    public boolean isPrioritized() {
        return prioritized;
    }

    public void setPrioritized(boolean prioritized) {
        this.prioritized = prioritized;
    }

    public void setContactHasRead(boolean contactHasRead) {
        this.contactHasRead = contactHasRead;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastMentionMessageMetaData(LastMessageMetaData lastMentionMessageMetaData) {
        this.lastMentionMessageMetaData = lastMentionMessageMetaData;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
