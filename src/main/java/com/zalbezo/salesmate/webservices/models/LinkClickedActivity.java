/*
 * Records a link-click activity for an email: its subject, a list of tracking log entries, an
 * email id and a tracking key.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkClickedActivity implements Serializable {

    private String subject;
    /**
     * Starts as an empty ArrayList, so getTrackingLogList returns null only if setTrackingLogList
     * was given null. The getter hands back the live list, so edits by callers change this object.
     */
    private List<TrackingLog> trackingLogList = new ArrayList<>();
    private String emailId;
    private String trackingKey;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<TrackingLog> getTrackingLogList() {
        return trackingLogList;
    }

    public void setTrackingLogList(List<TrackingLog> trackingLogList) {
        this.trackingLogList = trackingLogList;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }
}
