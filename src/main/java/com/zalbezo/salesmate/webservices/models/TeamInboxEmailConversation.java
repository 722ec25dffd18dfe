/*
 * Summarises one team inbox conversation for listing. It holds thread and inbox ids, subject and
 * snippet, recipients and sender, a typed status and latest operation, tags, owner, automation ids
 * and an email count. Every method stores or returns a field. Unlike TeamInboxEmail, getFrom has
 * no fallback to the attached Email, so the sender stays null unless setFrom is called.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamInboxEmailConversation implements Serializable {
    /**
     * Identifier and text fields without an initialiser start null.
     */
    private String conversationId;
    private String teamInboxId;
    private String threadId;
    private String snippet;
    private String subject;
    private String emailMode;
    private String emailDate;
    private String recipientType;
    private String lastNote;
    /**
     * Boolean flags start false, and emailCount starts at 0.
     */
    private boolean hasAttachment;
    private boolean isRead;
    /**
     * Held as enum values rather than raw text. Callers converting server strings can use each
     * enum's findEnumFromValue, which falls back to OPEN or TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED
     * for unknown text. Both stay null until set.
     */
    private TeamInboxConversationStatus conversationStatus;
    private TeamInboxConversationLatestOperation latestOperation;
    /**
     * Recipient lists start empty; setters replace the reference, and getters return the live
     * list.
     */
    private List<EmailAddressContact> to = new ArrayList<>();
    private List<EmailAddressContact> cc = new ArrayList<>();
    private List<EmailAddressContact> bcc = new ArrayList<>();
    private EmailAddressContact from;
    private Email email;
    private boolean isExpanded = false;
    /**
     * Tags are held twice, as plain strings and as TeamInboxTag objects. The two lists are set
     * separately, and nothing here keeps them in step.
     */
    private List<String> tags = new ArrayList<>();
    private List<TeamInboxTag> teamInboxTags = new ArrayList<>();
    /**
     * Starts empty rather than null, as do owner, assignedUserName and the automation ids.
     */
    private String teamInboxColor = "";
    private String owner = "";
    private String assignedUserName = "";
    private String latestEmailId;
    private String dealId;
    /**
     * Holds whatever setEmailCount was given; no method here computes it from other fields.
     */
    private int emailCount;
    private String automationId = "";
    private String automationEmailId = "";

    public int getEmailCount() {
        return emailCount;
    }

    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getLatestEmailId() {
        return latestEmailId;
    }

    public void setLatestEmailId(String latestEmailId) {
        this.latestEmailId = latestEmailId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTeamInboxId() {
        return teamInboxId;
    }

    public void setTeamInboxId(String teamInboxId) {
        this.teamInboxId = teamInboxId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getEmailMode() {
        return emailMode;
    }

    public void setEmailMode(String emailMode) {
        this.emailMode = emailMode;
    }

    public String getEmailDate() {
        return emailDate;
    }

    public void setEmailDate(String emailDate) {
        this.emailDate = emailDate;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public String getLastNote() {
        return lastNote;
    }

    public void setLastNote(String lastNote) {
        this.lastNote = lastNote;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Returns null until setConversationStatus runs; nothing here defaults it to OPEN.
     */
    public TeamInboxConversationStatus getConversationStatus() {
        return conversationStatus;
    }

    public void setConversationStatus(TeamInboxConversationStatus conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    /**
     * Null until set; no fallback operation is applied here.
     */
    public TeamInboxConversationLatestOperation getLatestOperation() {
        return latestOperation;
    }

    public void setLatestOperation(TeamInboxConversationLatestOperation latestOperation) {
        this.latestOperation = latestOperation;
    }

    public List<EmailAddressContact> getTo() {
        return to;
    }

    public void setTo(List<EmailAddressContact> to) {
        this.to = to;
    }

    public List<EmailAddressContact> getCc() {
        return cc;
    }

    public void setCc(List<EmailAddressContact> cc) {
        this.cc = cc;
    }

    public List<EmailAddressContact> getBcc() {
        return bcc;
    }

    public void setBcc(List<EmailAddressContact> bcc) {
        this.bcc = bcc;
    }

    /**
     * Returns the stored sender only; the attached Email is not consulted.
     */
    public EmailAddressContact getFrom() {
        return from;
    }

    public void setFrom(EmailAddressContact from) {
        this.from = from;
    }

    /**
     * The attached Email, null until set; nothing here derives other fields from it.
     */
    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Returns the live list, so adding through it changes this conversation; it is independent of
     * getTeamInboxTags.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTeamInboxColor() {
        return teamInboxColor;
    }

    public void setTeamInboxColor(String teamInboxColor) {
        this.teamInboxColor = teamInboxColor;
    }

    public List<TeamInboxTag> getTeamInboxTags() {
        return teamInboxTags;
    }

    public void setTeamInboxTags(List<TeamInboxTag> teamInboxTags) {
        this.teamInboxTags = teamInboxTags;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAssignedUserName() {
        return assignedUserName;
    }

    public void setAssignedUserName(String assignedUserName) {
        this.assignedUserName = assignedUserName;
    }

    public String getAutomationId() {
        return automationId;
    }

    public void setAutomationId(String automationId) {
        this.automationId = automationId;
    }

    public String getAutomationEmailId() {
        return automationEmailId;
    }

    public void setAutomationEmailId(String automationEmailId) {
        this.automationEmailId = automationEmailId;
    }
}
