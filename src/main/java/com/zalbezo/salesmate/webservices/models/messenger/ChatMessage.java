/*
 * Holds one chat message as a serializable data object: string ids tying it to a conversation,
 * workspace and user, some boolean flags, dates kept as plain strings, and lists of content
 * blocks, reader ids, and referenced users and teams. Each field has a plain getter and setter
 * with no checks. Collection getters return the live list, so adding to it changes this message.
 * Setters store the given list reference as it is, which may be null.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMessage implements Serializable {
    private String id;
    /**
     * isLocal starts false, and only setLocal changes it.
     */
    private boolean isLocal = false;
    private String conversation_id;
    private String workspace_id;
    private String user_id;
    private String message_summary;
    private boolean is_internal_message;
    /**
     * Held as a string and never parsed here; it stays null until set.
     */
    private String deleted_date;
    /**
     * Stores the string value of a MessageType, "comment" by default. Because it is a plain
     * String, any text can be set, and MessageType.findEnumFromValue returns null for a value it
     * does not know.
     */
    private String message_type = MessageType.COMMENT.value;
    /**
     * Unlike the other is_ fields this flag is a String, not a boolean, so it is null until set
     * rather than false.
     */
    private String is_email_sent;
    private boolean is_draft;
    private String created_date;
    private boolean is_bot;
    /**
     * Each block carries its own orderedNo. Nothing here sorts the list by it, so list order is
     * simply insertion order.
     */
    private List<MessageBlockRes> blockData = new ArrayList<>();
    /**
     * Reader ids are strings here, while AssigneeChanged keeps reader ids as an int array, so
     * values must be converted before comparing them.
     */
    private List<String> markAsReadUserId = new ArrayList<>();
    private List<ReferencedUser> referencedUsers = new ArrayList<>();
    private List<ReferencedTeam> referencedTeams = new ArrayList<>();
    /**
     * Plain string with no parsing or validation; it is null when the message is not snoozed or
     * the value was never set.
     */
    private String snoozedUntilTime;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getDeleted_date() {
        return deleted_date;
    }

    public void setDeleted_date(String deleted_date) {
        this.deleted_date = deleted_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getWorkspace_id() {
        return workspace_id;
    }

    public void setWorkspace_id(String workspace_id) {
        this.workspace_id = workspace_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMessage_summary() {
        return message_summary;
    }

    public void setMessage_summary(String message_summary) {
        this.message_summary = message_summary;
    }

    public boolean isIs_internal_message() {
        return is_internal_message;
    }

    public void setIs_internal_message(boolean is_internal_message) {
        this.is_internal_message = is_internal_message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getIs_email_sent() {
        return is_email_sent;
    }

    public void setIs_email_sent(String is_email_sent) {
        this.is_email_sent = is_email_sent;
    }

    public boolean isIs_draft() {
        return is_draft;
    }

    public void setIs_draft(boolean is_draft) {
        this.is_draft = is_draft;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public boolean isIs_bot() {
        return is_bot;
    }

    public void setIs_bot(boolean is_bot) {
        this.is_bot = is_bot;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this message.
     */
    public List<MessageBlockRes> getBlockData() {
        return blockData;
    }

    /**
     * Replaces the list reference; passing null makes getBlockData return null instead of the
     * empty default.
     */
    public void setBlockData(List<MessageBlockRes> blockData) {
        this.blockData = blockData;
    }

    public List<String> getMarkAsReadUserId() {
        return markAsReadUserId;
    }

    /**
     * Passing null here makes later getMarkAsReadUserId calls return null, not an empty list.
     */
    public void setMarkAsReadUserId(List<String> markAsReadUserId) {
        this.markAsReadUserId = markAsReadUserId;
    }

    public List<ReferencedUser> getReferencedUsers() {
        return referencedUsers;
    }

    public void setReferencedUsers(List<ReferencedUser> referencedUsers) {
        this.referencedUsers = referencedUsers;
    }

    public void setReferencedTeams(List<ReferencedTeam> referencedTeams) {
        this.referencedTeams = referencedTeams;
    }

    public List<ReferencedTeam> getReferencedTeams() {
        return referencedTeams;
    }

    public String getSnoozedUntilTime() {
        return snoozedUntilTime;
    }

    public void setSnoozedUntilTime(String snoozedUntilTime) {
        this.snoozedUntilTime = snoozedUntilTime;
    }
}
