/*
 * Request body, extending BaseReq, that gathers recipient lists, subject, body, attachments, an
 * SMTP id and linking ids for a send. Gson annotations map the Java list fields to the JSON keys
 * to, cc, bcc and attachments. Most fields default to empty strings or empty lists, so with
 * default Gson settings they are still written out as empty values, while objectIds,
 * recipientOptions, selectedRecipients and templateId start null and are left out of the JSON
 * until set. Setters only assign and getters return the held objects themselves, so no field is
 * derived from another.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.util.ArrayList;
import java.util.List;

public class SendEmailReq extends BaseReq {

    /**
     * The annotation names the key emailId, the same as the field, so renaming the Java field
     * would not change the JSON key.
     */
    @SerializedName("emailId")
    private String emailId;
    /**
     * These four start null, so with default Gson settings they are omitted from the serialized
     * request until a setter gives them a value.
     */
    private List<String> objectIds;
    private JsonObject recipientOptions;
    private String selectedRecipients;
    private String templateId;
    /**
     * Serialized under the key to; ccList and bccList below follow the same pattern with cc and
     * bcc. Starting empty means an unset list is sent as an empty array rather than dropped.
     */
    @SerializedName("to")
    private List<EmailAddressContact> toList = new ArrayList<>();
    @SerializedName("cc")
    private List<EmailAddressContact> ccList = new ArrayList<>();
    @SerializedName("bcc")
    private List<EmailAddressContact> bccList = new ArrayList<>();
    private String body = "";
    private String subject = "";
    /**
     * Set separately from fileAttachmentList; nothing here keeps this flag in step with the list's
     * contents.
     */
    private boolean hasAttachment = false;
    private String inReplyTo = "";
    /**
     * A primitive int, so it reads 0 and is always serialized when never set.
     */
    private int smtpId;
    /**
     * Serialized under the key attachments instead of the field name.
     */
    @SerializedName("attachments")
    private List<FileAttachment> fileAttachmentList = new ArrayList<>();
    /**
     * These five default to empty strings, so they are serialized as empty values rather than
     * omitted.
     */
    private String moduleId = "";
    private String associatedObjectId = "";
    private String scheduledDate = "";
    private String automationId = "";
    private String automationEmailId = "";

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * Returns the held list itself, so adding to it changes what the request sends without calling
     * the setter.
     */
    public List<EmailAddressContact> getToList() {
        return toList;
    }

    public void setToList(List<EmailAddressContact> toList) {
        this.toList = toList;
    }

    public List<EmailAddressContact> getCcList() {
        return ccList;
    }

    public void setCcList(List<EmailAddressContact> ccList) {
        this.ccList = ccList;
    }

    public List<EmailAddressContact> getBccList() {
        return bccList;
    }

    public void setBccList(List<EmailAddressContact> bccList) {
        this.bccList = bccList;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getInReplyTo() {
        return inReplyTo;
    }

    public void setInReplyTo(String inReplyTo) {
        this.inReplyTo = inReplyTo;
    }

    public int getSmtpId() {
        return smtpId;
    }

    public void setSmtpId(int smtpId) {
        this.smtpId = smtpId;
    }

    public List<FileAttachment> getFileAttachmentList() {
        return fileAttachmentList;
    }

    public void setFileAttachmentList(List<FileAttachment> fileAttachmentList) {
        this.fileAttachmentList = fileAttachmentList;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getAssociatedObjectId() {
        return associatedObjectId;
    }

    public void setAssociatedObjectId(String associatedObjectId) {
        this.associatedObjectId = associatedObjectId;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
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

    public List<String> getObjectIds() {
        return objectIds;
    }

    public void setObjectIds(List<String> objectIds) {
        this.objectIds = objectIds;
    }

    /**
     * Returns the held JsonObject itself; changes made to it appear in the serialized request.
     */
    public JsonObject getRecipientOptions() {
        return recipientOptions;
    }

    public void setRecipientOptions(JsonObject recipientOptions) {
        this.recipientOptions = recipientOptions;
    }

    public String getSelectedRecipients() {
        return selectedRecipients;
    }

    public void setSelectedRecipients(String selectedRecipients) {
        this.selectedRecipients = selectedRecipients;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
