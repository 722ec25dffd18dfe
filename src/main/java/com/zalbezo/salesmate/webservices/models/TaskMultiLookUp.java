/*
 * Holds a task in short lookup form: its id and title, an activity type as an IconisedValue and an
 * owner as an ActiveUser. The two object fields stay null until set, and no setter checks its
 * input.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TaskMultiLookUp implements Serializable {

    private IconisedValue activityType;
    private String id;
    private ActiveUser owner;
    private String title;

    public IconisedValue getActivityType() {
        return activityType;
    }

    public void setActivityType(IconisedValue activityType) {
        this.activityType = activityType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ActiveUser getOwner() {
        return owner;
    }

    public void setOwner(ActiveUser owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
