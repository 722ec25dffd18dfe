/*
 * Serializable tracking log entry that pairs a TrackLogDetail with its own link, link text, name,
 * id and time stamp; id and time stamp can only be set. Link text exists here and in the detail,
 * and this class does not keep the two in step.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TrackingLog implements Serializable {

    /**
     * TrackLogDetail is itself serializable, so a filled detail does not block serializing this
     * object.
     */
    private TrackLogDetail trackLogDetail;
    private String id;
    private String link;
    private String linkText;
    private String name;
    private String timeStamp;

    public TrackLogDetail getTrackLogDetail() {
        return trackLogDetail;
    }

    public void setTrackLogDetail(TrackLogDetail trackLogDetail) {
        this.trackLogDetail = trackLogDetail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
