/*
 * A serializable, mutable value object with no logic of its own. It holds string identifiers and
 * names for an object, its module, its creator and its assignee. It also holds note and text
 * content, call and email details, chat and team details, a NotificationType, two associated
 * activity objects and an ordered list of string pairs. Each field has a plain getter and setter
 * that store or return exactly the reference or value given. Some String fields start as the empty
 * string and others as null, so callers must know which kind they are reading before they
 * dereference it.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no declared serialVersionUID, so the JVM computes one from the class's shape. Adding,
 * removing or retyping a field changes that value, and objects serialized before the change then
 * fail to deserialize.
 */
public class NotificationMessage implements Serializable {

    /**
     * The String fields from here down to method default to "", so their getters return an empty
     * string rather than null until a setter runs. A setter given null still stores null, so the
     * empty default is not guaranteed to hold.
     */
    private String objectId = "";
    private String objectName = "";
    private String moduleId = "";
    private String creatorId = "";
    private String assigneeId = "";
    private String assigneeName = "";
    private String postedByProfilePic = "";
    private String moduleName = "";
    private String urlModuleName = "";
    private String objectModuleName = "";
    private String objectModuleId = "";
    private String moduleObjectId = "";
    private String moduleObjectName = "";
    private String method = "";
    /**
     * This is a primitive flag: false until set, and never null.
     */
    private boolean alertUser = false;
    private String creatorName = "";
    /**
     * This flag's accessors are isNote() and setNote(boolean), following the bean convention that
     * drops the is prefix from boolean property names.
     */
    private boolean isNote = false;
    /**
     * Neither associated object has an initializer, so both stay null until their setters run and
     * must be null-checked before use.
     */
    private AssociateContactActivity associatedContact;
    private AssociatedCompanyActivity associatedCompany;
    private String activityType = "";
    /**
     * Unlike the String fields around it, this field has no empty-string default and starts as
     * null.
     */
    private String activityIcon;
    private String linkText = "";
    private String conversationType = "";
    private String fullNote = "";
    private String noteType = "";
    private String textMessage = "";
    /**
     * This is null until set. If a caller fills it from NotificationType.findEnumFromValue, an
     * unmatched string also leaves it null.
     */
    private NotificationType notificationType;
    private String result = "";
    /**
     * The accessors are isRecordingEnabled() and setRecordingEnabled(boolean). It is primitive and
     * false by default.
     */
    private boolean isRecordingEnabled = false;
    private String contactNumber = "";
    private String error = "";
    /**
     * contactName, chatMessage and teamName start as null, not as the empty string.
     */
    private String contactName;
    private String chatMessage;
    private String teamName;

    /**
     * An ordered list of string pairs built from AbstractMap.SimpleEntry. Being a list, it keeps
     * insertion order and allows repeated keys, which a map would collapse into one. It starts as
     * an empty ArrayList, so the getter returns an empty list rather than null until the setter
     * replaces it. ArrayList and SimpleEntry are both Serializable, so this field does not stop
     * the object from serializing.
     */
    private List<AbstractMap.SimpleEntry<String, String>> emailFolderCountEntries = new ArrayList<>();

    /**
     * threadId, subject, transferredFrom and conversationId start as null.
     */
    private String threadId;
    private String subject;
    private String transferredFrom;
    private String conversationId;
    /**
     * emailId through noteText default to the empty string, like the block at the top.
     */
    private String emailId = "";
    private String automationId = "";
    private String automationEmailId = "";
    private String detailLink = "";
    private String noteText = "";
    /**
     * from, to, contactId and chatConversationId start as null.
     */
    private String from;
    private String to;
    private String contactId;
    private String chatConversationId;

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getFullNote() {
        return fullNote;
    }

    public void setFullNote(String fullNote) {
        this.fullNote = fullNote;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public String getPostedByProfilePic() {
        return postedByProfilePic;
    }

    public void setPostedByProfilePic(String postedByProfilePic) {
        this.postedByProfilePic = postedByProfilePic;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUrlModuleName() {
        return urlModuleName;
    }

    public void setUrlModuleName(String urlModuleName) {
        this.urlModuleName = urlModuleName;
    }

    public String getObjectModuleName() {
        return objectModuleName;
    }

    public void setObjectModuleName(String objectModuleName) {
        this.objectModuleName = objectModuleName;
    }

    public String getObjectModuleId() {
        return objectModuleId;
    }

    public void setObjectModuleId(String objectModuleId) {
        this.objectModuleId = objectModuleId;
    }

    public String getModuleObjectId() {
        return moduleObjectId;
    }

    public void setModuleObjectId(String moduleObjectId) {
        this.moduleObjectId = moduleObjectId;
    }

    public String getModuleObjectName() {
        return moduleObjectName;
    }

    public void setModuleObjectName(String moduleObjectName) {
        this.moduleObjectName = moduleObjectName;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isAlertUser() {
        return alertUser;
    }

    public void setAlertUser(boolean alertUser) {
        this.alertUser = alertUser;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public boolean isNote() {
        return isNote;
    }

    public void setNote(boolean note) {
        isNote = note;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    /**
     * Returns null when no type has been set.
     */
    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isRecordingEnabled() {
        return isRecordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        isRecordingEnabled = recordingEnabled;
    }

    public AssociatedCompanyActivity getAssociatedCompany() {
        return associatedCompany;
    }

    public void setAssociatedCompany(AssociatedCompanyActivity associatedCompany) {
        this.associatedCompany = associatedCompany;
    }

    public AssociateContactActivity getAssociatedContact() {
        return associatedContact;
    }

    public void setAssociatedContact(AssociateContactActivity associatedContact) {
        this.associatedContact = associatedContact;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * Returns "" unless a setter has replaced the default.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this message.
     */
    public List<AbstractMap.SimpleEntry<String, String>> getEmailFolderCountEntries() {
        return emailFolderCountEntries;
    }

    /**
     * Keeps the caller's list reference as given. Passing null makes getEmailFolderCountEntries
     * return null and discards the empty-list default.
     */
    public void setEmailFolderCountEntries(List<AbstractMap.SimpleEntry<String, String>> emailFolderCountEntries) {
        this.emailFolderCountEntries = emailFolderCountEntries;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTransferredFrom() {
        return transferredFrom;
    }

    public void setTransferredFrom(String transferredFrom) {
        this.transferredFrom = transferredFrom;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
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


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getChatConversationId() {
        return chatConversationId;
    }

    public void setChatConversationId(String chatConversationId) {
        this.chatConversationId = chatConversationId;
    }
}
