/*
 * Records one email as an activity: its subject, to, cc and bcc recipients, sender, attachment
 * flag, automation ids, tracking logs with a separate count, and a link to an associated contact
 * activity. It is a serializable bean, and none of its accessors check or derive values.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmailActivity implements Serializable {

    /**
     * Strings and lists start empty, so a new object never returns null from them.
     * associateContactActivity is the exception and stays null until it is set.
     */
    private String id = "";
    private String subject = "";
    private List<EmailAddressContact> toList = new ArrayList<>();
    private List<EmailAddressContact> ccList = new ArrayList<>();
    private List<EmailAddressContact> bccList = new ArrayList<>();
    private String fromName = "";
    private String fromEmailId = "";
    /**
     * The count is stored apart from trackingLogList and nothing here keeps the two in step, so
     * setting the list leaves the count unchanged.
     */
    private int trackLogCount = 0;
    private List<TrackingLog> trackingLogList = new ArrayList<>();
    private boolean hasAttachment = false;
    private String automationEmailId="";
    private String automationId="";
    private AssociateContactActivity associateContactActivity;
    /**
     * Held separately from id; neither value is derived from the other.
     */
    private String emailId = "";

    public AssociateContactActivity getAssociateContactActivity() {
        return associateContactActivity;
    }

    public void setAssociateContactActivity(AssociateContactActivity associateContactActivity) {
        this.associateContactActivity = associateContactActivity;
    }

    public EmailActivity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<EmailAddressContact> getToList() {
        return toList;
    }

    /**
     * Stores the given list itself rather than a copy. The cc, bcc and tracking log setters do the
     * same, and passing null makes the matching getter return null.
     */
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

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromEmailId() {
        return fromEmailId;
    }

    public void setFromEmailId(String fromEmailId) {
        this.fromEmailId = fromEmailId;
    }

    public int getTrackLogCount() {
        return trackLogCount;
    }

    public void setTrackLogCount(int trackLogCount) {
        this.trackLogCount = trackLogCount;
    }

    public List<TrackingLog> getTrackingLogList() {
        return trackingLogList;
    }

    public void setTrackingLogList(List<TrackingLog> trackingLogList) {
        this.trackingLogList = trackingLogList;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public String getAutomationEmailId() {
        return automationEmailId;
    }

    public void setAutomationEmailId(String automationEmailId) {
        this.automationEmailId = automationEmailId;
    }

    public String getAutomationId() {
        return automationId;
    }

    public void setAutomationId(String automationId) {
        this.automationId = automationId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
