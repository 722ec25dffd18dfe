/*
 * Holds one text message: sender and receiver numbers, body, creation, delivery and schedule
 * times, a result and error string, and a read flag. It also carries the sender's user details,
 * the linked contact and company, a sequence name and attachments. Values arrive through setters
 * and come back unchanged, except in getFullUserName, which joins the first and last names. No
 * field is checked, so any string may be null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextMessage implements Serializable {

    /**
     * The linked contact and company are separate objects that stay null until set.
     * associatedModuleId and associatedObjectId also hold the link as ids, and nothing here keeps
     * the two forms in step.
     */
    private AssociateContactActivity associateContact;
    private AssociatedCompanyActivity associatedCompany;
    private String associatedModuleId;
    private String associatedObjectId;
    /**
     * Starts as an empty ArrayList, so a new message yields an empty list. The getter hands out
     * this list itself, not a copy.
     */
    private List<TextMessageAttachment> attachments = new ArrayList<>();
    private String contactNumber;
    /**
     * All time values (createdAt, deliveredAt and scheduleDate) are kept as text and are neither
     * parsed nor compared here.
     */
    private String createdAt;
    private String createdBy;
    /**
     * Starts as an empty string, so getCreatedByName gives "" rather than null for a message never
     * given a creator name.
     */
    private String createdByName = "";
    private String deliveredAt;
    private String error;
    private String from;
    private String id;
    private String message;
    private String result;
    private String scheduleDate;
    private String sequenceName;
    private String to;
    private String userId;
    private String userPhoto;
    /**
     * read starts false for a new message.
     */
    private boolean read;
    private String firstName;
    private String lastName;
    private String messageId;
    /**
     * hasAttachment is a separate flag, set on its own and not derived from the attachments list,
     * so it can be true while that list is empty.
     */
    private boolean hasAttachment;

    public AssociateContactActivity getAssociateContact() {
        return associateContact;
    }

    public void setAssociateContact(AssociateContactActivity associateContact) {
        this.associateContact = associateContact;
    }

    public AssociatedCompanyActivity getAssociatedCompany() {
        return associatedCompany;
    }

    public void setAssociatedCompany(AssociatedCompanyActivity associatedCompany) {
        this.associatedCompany = associatedCompany;
    }

    public String getAssociatedModuleId() {
        return associatedModuleId;
    }

    public void setAssociatedModuleId(String associatedModuleId) {
        this.associatedModuleId = associatedModuleId;
    }

    public String getAssociatedObjectId() {
        return associatedObjectId;
    }

    public void setAssociatedObjectId(String associatedObjectId) {
        this.associatedObjectId = associatedObjectId;
    }

    public List<TextMessageAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<TextMessageAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(String deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The sender's name: the first and last name of the message's User (TextMessageDs). */
    public String getFullUserName() {
        // Plain concatenation with one space, so a name never set shows as the text null. First
        // name X with no last name gives "X null", and both unset give "null null".
        return firstName + " " + lastName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Reads the hasAttachment flag only and does not look at the attachments list.
     */
    public boolean hasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }
}
