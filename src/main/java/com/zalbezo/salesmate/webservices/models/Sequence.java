/*
 * Holds one sequence run for a contact, possibly tied to a deal. It carries ids and names, the
 * automation instance id, a pending reason, a status string, two instance flags and the ordered
 * list of stages. Values are plain strings or booleans with no checks, and the stage list is the
 * only field with a non-null start value.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sequence implements Serializable {

    private String automationInstanceId;
    private String contactId;
    private String contactName;
    private String dealId;
    private String dealTitle;
    private String id;
    private String name;
    private String pendingReason;
    /**
     * Starts as an empty ArrayList, so a freshly built object returns an empty list rather than
     * null from getSequenceStages.
     */
    private List<SequenceStage> sequenceStages = new ArrayList<>();
    /**
     * status is a free string, and this class does not restrict its values.
     */
    private String status;
    /**
     * Both flags start false, and nothing here stops failed and paused from being true at once.
     */
    private boolean automationInstanceFailed;
    private boolean automationInstancePaused;

    public String getAutomationInstanceId() {
        return automationInstanceId;
    }

    public void setAutomationInstanceId(String automationInstanceId) {
        this.automationInstanceId = automationInstanceId;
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

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPendingReason() {
        return pendingReason;
    }

    public void setPendingReason(String pendingReason) {
        this.pendingReason = pendingReason;
    }

    /**
     * Returns the held list itself, not a copy, so callers that add or remove stages change this
     * object.
     */
    public List<SequenceStage> getSequenceStages() {
        return sequenceStages;
    }

    /**
     * Replaces the whole list, and passing null makes getSequenceStages return null afterwards.
     */
    public void setSequenceStages(List<SequenceStage> sequenceStages) {
        this.sequenceStages = sequenceStages;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAutomationInstanceFailed() {
        return automationInstanceFailed;
    }

    public void setAutomationInstanceFailed(boolean automationInstanceFailed) {
        this.automationInstanceFailed = automationInstanceFailed;
    }

    public boolean isAutomationInstancePaused() {
        return automationInstancePaused;
    }

    public void setAutomationInstancePaused(boolean automationInstancePaused) {
        this.automationInstancePaused = automationInstancePaused;
    }
}
