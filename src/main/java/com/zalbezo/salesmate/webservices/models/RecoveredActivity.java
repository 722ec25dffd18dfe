/*
 * Holds a recovered activity's name and an icon string for its activity type, both written through
 * setters.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class RecoveredActivity implements Serializable {

    private String activityTypeIcon;
    private String name;

    public void setActivityTypeIcon(String activityTypeIcon) {
        this.activityTypeIcon = activityTypeIcon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
