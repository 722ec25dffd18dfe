/*
 * Holds the mode and time of a deal's last communication as strings. Both default to empty, so
 * they read as non-null until set to null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SmartInsightDeal implements Serializable {

    private String lastCommunicationMode = "";
    private String lastCommunicationAt = "";

    public String getLastCommunicationMode() {
        return lastCommunicationMode;
    }

    public void setLastCommunicationMode(String lastCommunicationMode) {
        this.lastCommunicationMode = lastCommunicationMode;
    }

    public String getLastCommunicationAt() {
        return lastCommunicationAt;
    }

    public void setLastCommunicationAt(String lastCommunicationAt) {
        this.lastCommunicationAt = lastCommunicationAt;
    }
}
