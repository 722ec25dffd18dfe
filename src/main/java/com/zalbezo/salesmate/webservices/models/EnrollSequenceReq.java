/*
 * Carries the inputs for enrolling contacts into a sequence: the sequence id, a sender number and
 * smtp value, a start date and stage, a flag to run the first stage at once, and the contacts as a
 * raw JsonArray. Each field has a plain getter and setter and no call order is needed. Unlike the
 * serializable models around it, this class does not implement Serializable.
 */
package com.zalbezo.salesmate.webservices.models;

import com.google.gson.JsonArray;

public class EnrollSequenceReq {

    private String sequenceId;
    private String fromNumber;
    private String smtp;
    /**
     * The boolean field keeps its "is" prefix, while the getter is
     * isImmediateExecutionOfFirstStageEnabled and the setter drops the prefix; it starts false.
     */
    private boolean isImmediateExecutionOfFirstStageEnabled;
    /**
     * startFromDate and startFromStage are kept as plain strings and are never parsed or checked
     * here, so their format is whatever the caller supplies.
     */
    private String startFromDate;
    private String startFromStage;
    /**
     * Held as the type JsonArray and returned exactly as it was set. It stays null until setContacts is
     * called.
     */
    private JsonArray contacts;

    public boolean isImmediateExecutionOfFirstStageEnabled() {
        return isImmediateExecutionOfFirstStageEnabled;
    }

    public void setImmediateExecutionOfFirstStageEnabled(boolean immediateExecutionOfFirstStageEnabled) {
        isImmediateExecutionOfFirstStageEnabled = immediateExecutionOfFirstStageEnabled;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getSmtp() {
        return smtp;
    }

    public void setSmtp(String smtp) {
        this.smtp = smtp;
    }

    public String getStartFromDate() {
        return startFromDate;
    }

    public void setStartFromDate(String startFromDate) {
        this.startFromDate = startFromDate;
    }

    public String getStartFromStage() {
        return startFromStage;
    }

    public void setStartFromStage(String startFromStage) {
        this.startFromStage = startFromStage;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public JsonArray getContacts() {
        return contacts;
    }

    public void setContacts(JsonArray contacts) {
        this.contacts = contacts;
    }
}
