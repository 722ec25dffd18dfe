/*
 * Holds one email thread as a serializable model: its ids, message count, sender and recipient
 * contacts, folder names, read and attachment flags, and the row's display state (expanded, day
 * group, folder type). Every field has a plain getter and setter, and no call order is needed.
 * Only getSnippet and getSubject do more than return a field: each replaces a null value with ""
 * the first time it is read and keeps it.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmailThread implements Serializable {

    private boolean isExpanded;
    private String id;
    /**
     * emailId, automationId and automationEmailId start as "", not null, so reading them before
     * any setter runs gives an empty string; a setter can still store null.
     */
    private String emailId = "";
    private String automationId = "";
    private String automationEmailId = "";
    private int emailCount;
    private String latestEmailId;
    private String threadId;
    private String snippet;
    private String emailMode;
    private String emailDate;
    private String recipientType;
    private boolean hasAttachment;
    private boolean isRead;
    private EmailAddressContact from;
    /**
     * The three recipient lists start empty, so a new thread has no null lists. setTo, setCc and
     * setBcc store the caller's list reference as given, so later changes to that list show
     * through these getters.
     */
    private List<EmailAddressContact> to = new ArrayList<>();
    private List<EmailAddressContact> cc = new ArrayList<>();
    private List<EmailAddressContact> bcc = new ArrayList<>();
    private String subject;

    public EmailItemGroup getEmailItemGroup() {
        return emailItemGroup;
    }

    public void setEmailItemGroup(EmailItemGroup emailItemGroup) {
        this.emailItemGroup = emailItemGroup;
    }

    /**
     * Tells which day group (today, yesterday or past) the row is shown under; it is null until
     * setEmailItemGroup is called.
     */
    private EmailItemGroup emailItemGroup;

    private EmailFolderType emailFolderType;

    public EmailAddressContact getFrom() {
        return from;
    }

    public void setFrom(EmailAddressContact from) {
        this.from = from;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    private Email email;

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Folder names start as an empty list; setFolders stores the given reference, which may be
     * null.
     */
    private List<String> folders = new ArrayList<>();

    public List<String> getFolders() {
        return folders;
    }

    public void setFolders(List<String> folders) {
        this.folders = folders;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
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

    public int getEmailCount() {
        return emailCount;
    }

    public void setEmailCount(int emailCount) {
        this.emailCount = emailCount;
    }

    public String getLatestEmailId() {
        return latestEmailId;
    }

    public void setLatestEmailId(String latestEmailId) {
        this.latestEmailId = latestEmailId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * Writes "" into the field when it is null, so every later read, and the serialized state,
     * sees "" rather than null until setSnippet stores null again.
     */
    public String getSnippet() {
        if (snippet == null) {
            snippet = "";
        }
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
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
     * Follows the same rule as getSnippet: a null subject becomes "" on first read and stays that
     * way.
     */
    public String getSubject() {
        if (subject == null) {
            subject = "";
        }
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public EmailFolderType getEmailFolderType() {
        return emailFolderType;
    }

    public void setEmailFolderType(EmailFolderType emailFolderType) {
        this.emailFolderType = emailFolderType;
    }

    /**
     * The three constants are only stored and returned here; nothing in this class picks one from
     * emailDate.
     */
    public enum EmailItemGroup {

        TODAY,
        YESTERDAY,
        PAST
    }
}
