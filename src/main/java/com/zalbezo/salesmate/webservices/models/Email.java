/*
 * Holds one email message for display and sending: ids, subject, text and HTML bodies, sender, to,
 * cc and bcc recipients, attachments, folders, schedule, tracking count and automation ids. Nearly
 * every member is a plain getter or setter. The exceptions are getFromEmail, getFromName and
 * getFromObj, which fill the sender fields from one another when they are empty. They write what
 * they derive back into the object, so calling one of these getters can change what later calls
 * return.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Email implements Serializable {

    /**
     * Most strings and lists start empty rather than null, so a new Email returns usable values.
     * emailMode, scheduleDate, messageId, threadId, snippet, failureMessage, scheduledObject,
     * emailDealDetails, fromObj and from have no initializer and start null.
     */
    private String id = "";
    private String subject = "";
    private String textBody = "";
    private String priority = "";
    private String fromEmail = "";
    private String fromName = "";
    private String replyTo = "";
    /**
     * Both dates are plain longs defaulting to 0; this class neither converts nor compares them.
     */
    private long emailDate = 0;
    private boolean hasAttachment = false;
    private long receivedDate = 0;
    private List<FileAttachment> fileAttachmentList = new ArrayList<>();
    private String owner = "";
    private List<EmailAddressContact> to = new ArrayList<>();
    private List<EmailAddressContact> cc = new ArrayList<>();
    private List<EmailAddressContact> bcc = new ArrayList<>();
    private boolean read = false;
    private String htmlBody = "";
    private List<EmailFolder> emailFolderList = new ArrayList<>();
    private EmailScheduledObject scheduledObject;
    private int trackingLogCount = 0;
    private String emailMode;
    private String scheduleDate;
    private String messageId;
    private int smtpId;
    private String threadId;
    private String snippet;
    private String failureMessage;
    private String senderContactId = "";
    private String senderContactName = "";
    /**
     * Transient, so Java serialization skips it. Field initializers do not run for a deserialized
     * Serializable object, so after deserialization this field is null instead of CONTACT.
     */
    private transient EmailAddressContact.ContactType senderContactType = EmailAddressContact.ContactType.CONTACT;
    private String senderImagePath = "";
    private EmailDealDetails emailDealDetails;
    private boolean isEmailTrackingEnabled;
    /**
     * The sender as an address-and-name object. getFromEmail and getFromName read it when their
     * own strings are empty, and getFromObj builds it from those strings when it is null.
     */
    private EmailAddressContact fromObj;
    private String automationId = "";
    private String automationEmailId = "";
    /**
     * showReadMore starts true and isRecipientOpen starts false; both are plain flags with no
     * logic in this class.
     */
    private boolean showReadMore=true;
    private boolean isRecipientOpen=false;
    /**
     * Kept apart from fromObj; nothing here copies between the two, and getFrom returns null
     * unless setFrom was called.
     */
    private EmailAddressContact from;
    private String imagePath="";

    public Email() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSenderContactId() {
        return senderContactId;
    }

    public void setSenderContactId(String senderContactId) {
        this.senderContactId = senderContactId;
    }

    public String getSenderContactName() {
        return senderContactName;
    }

    public void setSenderContactName(String senderContactName) {
        this.senderContactName = senderContactName;
    }

    public EmailAddressContact.ContactType getSenderContactType() {
        return senderContactType;
    }

    public void setSenderContactType(EmailAddressContact.ContactType senderContactType) {
        this.senderContactType = senderContactType;
    }

    public String getSenderImagePath() {
        return senderImagePath;
    }

    public void setSenderImagePath(String senderImagePath) {
        this.senderImagePath = senderImagePath;
    }

    public EmailDealDetails getEmailDealDetails() {
        return emailDealDetails;
    }

    public void setEmailDealDetails(EmailDealDetails emailDealDetails) {
        this.emailDealDetails = emailDealDetails;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * When fromEmail is null or empty and fromObj exists, copies fromObj's address into fromEmail
     * and returns it. For example, fromEmail "" with a fromObj whose address is "x" returns "x"
     * and keeps it, so a later setFromObj no longer changes this result.
     */
    public String getFromEmail() {
        if ((fromEmail == null || fromEmail.equals("")) && fromObj != null) {
            fromEmail = fromObj.getAddress();
        }
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    /**
     * Applies the same fallback as getFromEmail to the name: takes fromObj's name when fromName is
     * null or empty, and caches it in fromName.
     */
    public String getFromName() {
        if ((fromName == null || fromName.equals("")) && fromObj != null) {
            fromName = fromObj.getName();
        }
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public long getEmailDate() {
        return emailDate;
    }

    public void setEmailDate(long emailDate) {
        this.emailDate = emailDate;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public long getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(long receivedDate) {
        this.receivedDate = receivedDate;
    }

    public List<FileAttachment> getFileAttachmentList() {
        return fileAttachmentList;
    }

    public void setFileAttachmentList(List<FileAttachment> fileAttachmentList) {
        this.fileAttachmentList = fileAttachmentList;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<EmailAddressContact> getTo() {
        return to;
    }

    /**
     * Stores the caller's list itself, as setCc, setBcc, setFileAttachmentList and
     * setEmailFolderList also do, so edits made outside show up here; passing null makes the
     * getter return null.
     */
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public List<EmailFolder> getEmailFolderList() {
        return emailFolderList;
    }

    public void setEmailFolderList(List<EmailFolder> emailFolderList) {
        this.emailFolderList = emailFolderList;
    }

    public EmailScheduledObject getScheduledObject() {
        return scheduledObject;
    }

    public void setScheduledObject(EmailScheduledObject scheduledObject) {
        this.scheduledObject = scheduledObject;
    }

    public int getTrackingLogCount() {
        return trackingLogCount;
    }

    public void setTrackingLogCount(int trackingLogCount) {
        this.trackingLogCount = trackingLogCount;
    }

    public String getEmailMode() {
        return emailMode;
    }

    public void setEmailMode(String emailMode) {
        this.emailMode = emailMode;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSmtpId() {
        return smtpId;
    }

    public void setSmtpId(int smtpId) {
        this.smtpId = smtpId;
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

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public boolean isEmailTrackingEnabled() {
        return isEmailTrackingEnabled;
    }

    public void setEmailTrackingEnabled(boolean emailTrackingEnabled) {
        isEmailTrackingEnabled = emailTrackingEnabled;
    }

    /**
     * When fromObj is null, creates one from the current fromName and fromEmail and keeps it. If
     * both strings are empty at that moment the object holds empty values, and later setFromName
     * or setFromEmail calls do not update it.
     */
    public EmailAddressContact getFromObj() {
        if (fromObj == null) {
            fromObj = new EmailAddressContact();
            fromObj.setName(fromName);
            fromObj.setAddress(fromEmail);
        }
        return fromObj;
    }

    public void setFromObj(EmailAddressContact fromObj) {
        this.fromObj = fromObj;
    }

    public EmailAddressContact getFrom() {
        return from;
    }

    public void setFrom(EmailAddressContact from) {
        this.from = from;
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

    public boolean isShowReadMore() {
        return showReadMore;
    }

    public void setShowReadMore(boolean showReadMore) {
        this.showReadMore = showReadMore;
    }

    public boolean isRecipientOpen() {
        return isRecipientOpen;
    }

    public void setRecipientOpen(boolean recipientOpen) {
        isRecipientOpen = recipientOpen;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
