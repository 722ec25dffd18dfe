/*
 * Holds the settings of one repeating schedule as plain strings: its own id, the id of the object
 * it belongs to, how and how often it repeats, and two end settings. Nothing here parses, checks
 * or relates the values, so whatever reads them does any conversion and must cope with text it
 * cannot use.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Recurrence implements Serializable {

    /**
     * No field has a default, so each getter returns null until its setter has been called.
     */
    private String recurrenceId;
    private String endAfter;
    private String endDate;
    private String objectId;
    private String repeatBy;
    private String repeatEvery;
    private String repeats;

    public String getRecurrenceId() {
        return recurrenceId;
    }

    public void setRecurrenceId(String recurrenceId) {
        this.recurrenceId = recurrenceId;
    }

    public String getEndAfter() {
        return endAfter;
    }

    public void setEndAfter(String endAfter) {
        this.endAfter = endAfter;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getRepeatBy() {
        return repeatBy;
    }

    public void setRepeatBy(String repeatBy) {
        this.repeatBy = repeatBy;
    }

    public String getRepeatEvery() {
        return repeatEvery;
    }

    public void setRepeatEvery(String repeatEvery) {
        this.repeatEvery = repeatEvery;
    }

    public String getRepeats() {
        return repeats;
    }

    public void setRepeats(String repeats) {
        this.repeats = repeats;
    }

}
