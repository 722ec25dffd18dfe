/*
 * Describes one task in an activity list: its id, title, type name and icon, due date, outcome and
 * completion flag. It also holds the owner, the follower's name parts, the primary company and
 * contact names, and a call recording link. Every value except the owner and the flag is held as a
 * String, so no parsing, formatting or date checks happen here.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TaskActivity implements Serializable {

    private String activityTypeIcon;
    private String activityTypeName;
    /**
     * callRecordUrl is stored unchanged and stays null until set.
     */
    private String callRecordUrl;
    /**
     * dueDate is kept as text, so this class neither parses nor checks it, and plain string order
     * need not match date order.
     */
    private String dueDate;
    /**
     * The follower has split first and last names plus a separate full name. The three are set
     * independently, and nothing here keeps followerName equal to the joined parts.
     */
    private String followerFirstName;
    private String followerLastName;
    private String followerName;
    private String id;
    private String outcome;
    /**
     * owner holds an Owner object and is null until setOwner is called.
     */
    private Owner owner;
    private String primaryCompanyName;
    private String primaryContactName;
    private String title;
    /**
     * completed starts false for a new object, and only setCompleted changes it.
     */
    private boolean completed;

    public String getActivityTypeIcon() {
        return activityTypeIcon;
    }

    public void setActivityTypeIcon(String activityTypeIcon) {
        this.activityTypeIcon = activityTypeIcon;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public String getCallRecordUrl() {
        return callRecordUrl;
    }

    public void setCallRecordUrl(String callRecordUrl) {
        this.callRecordUrl = callRecordUrl;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getFollowerFirstName() {
        return followerFirstName;
    }

    public void setFollowerFirstName(String followerFirstName) {
        this.followerFirstName = followerFirstName;
    }

    public String getFollowerLastName() {
        return followerLastName;
    }

    public void setFollowerLastName(String followerLastName) {
        this.followerLastName = followerLastName;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public String getPrimaryCompanyName() {
        return primaryCompanyName;
    }

    public void setPrimaryCompanyName(String primaryCompanyName) {
        this.primaryCompanyName = primaryCompanyName;
    }

    public String getPrimaryContactName() {
        return primaryContactName;
    }

    public void setPrimaryContactName(String primaryContactName) {
        this.primaryContactName = primaryContactName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
