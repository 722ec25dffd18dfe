/*
 * Records one tracked delivery event as three strings: the event, a name and when it was created.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DeliveredTrackLogDetail implements Serializable {

    /**
     * The time is kept as text, so sorting or comparing entries by it needs parsing first.
     */
    private String createdAt;
    private String event;
    private String name;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
