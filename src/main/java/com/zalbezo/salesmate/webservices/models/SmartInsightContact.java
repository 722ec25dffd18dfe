/*
 * Holds activity figures for one contact: the last communication's mode and time as strings, plus
 * open and total activity counts. Defaults are empty strings and zeros, so getters never return
 * null unless a setter stored null. No check keeps openActivities at or below totalActivities.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SmartInsightContact implements Serializable {

    /**
     * Both strings are free text and the time format is not checked here.
     */
    private String lastCommunicationMode = "";
    private int openActivities = 0;
    private int totalActivities = 0;
    private String lastCommunicationAt = "";

    public String getLastCommunicationMode() {
        return lastCommunicationMode;
    }

    public void setLastCommunicationMode(String lastCommunicationMode) {
        this.lastCommunicationMode = lastCommunicationMode;
    }

    public int getOpenActivities() {
        return openActivities;
    }

    public void setOpenActivities(int openActivities) {
        this.openActivities = openActivities;
    }

    public int getTotalActivities() {
        return totalActivities;
    }

    public void setTotalActivities(int totalActivities) {
        this.totalActivities = totalActivities;
    }

    public String getLastCommunicationAt() {
        return lastCommunicationAt;
    }

    public void setLastCommunicationAt(String lastCommunicationAt) {
        this.lastCommunicationAt = lastCommunicationAt;
    }
}
