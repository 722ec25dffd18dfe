/*
 * Holds one call's direction, from and to numbers, id and recording path as plain strings; it is
 * Serializable, so every field travels with the object when serialized.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class AssociateCallObj implements Serializable {

    /**
     * No value is checked: any string, including null, is stored as given.
     */
    private String direction;
    private String from;
    private String to;
    private String id;
    private String recordingPath;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordingPath(String recordingPath) {
        this.recordingPath = recordingPath;
    }
}
