/*
 * Holds one email of a team inbox conversation: message ids, read and attachment flags, a snippet,
 * recipient lists and an optional full Email. The sender is resolved lazily. getFrom fills it from
 * the attached Email the first time it is asked for, if no sender has been set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamInboxEmail implements Serializable {
    private String id;
    private String messageId;
    private boolean isRead;
    private boolean hasAttachment;
    private String snippet;
    private String emailMode;
    private String emailDate;
    /**
     * Recipient lists start empty. The setters replace the list reference, and the getters return
     * the live list, so edits made through a getter change this object.
     */
    private List<EmailAddressContact> to = new ArrayList<>();
    private List<EmailAddressContact> cc = new ArrayList<>();
    private List<EmailAddressContact> bcc = new ArrayList<>();
    /**
     * Null until set, or until getFrom derives it from the attached Email.
     */
    private EmailAddressContact from;
    private String recipientType;
    private Email email;
    private boolean isExpanded = false;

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
     * Prefers the Email's own sender object; otherwise it builds a contact from the Email's sender
     * name and address. The result is cached in from, so later changes to the attached Email are
     * not reflected. Null is returned when neither from nor email is set.
     */
    public EmailAddressContact getFrom() {
        if (from == null && email != null) {
            if (email.getFromObj() != null) {
                from = email.getFromObj();
            } else {
                from = new EmailAddressContact();
                from.setName(email.getFromName());
                from.setAddress(email.getFromEmail());
            }
        }
        return from;
    }

    /**
     * Setting a non-null sender stops getFrom from deriving one; setting null lets it derive again
     * on the next call.
     */
    public void setFrom(EmailAddressContact from) {
        this.from = from;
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

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }


    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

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
}
