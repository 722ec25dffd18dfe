/*
 * Holds a calendar filter: lists of types and users plus two flags that default to false.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalendarViewPreference implements Serializable {

    /**
     * Starts as an empty list, not null, but setTypes and setUsers accept null, so the getters can
     * still return null after such a call.
     */
    private List<String> types = new ArrayList<>();
    private List<String> users = new ArrayList<>();
    private boolean hideClosedActivities;
    private boolean showFollowingActivities;

    /**
     * Returns the live list: adding to it changes this preference directly.
     */
    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public boolean isHideClosedActivities() {
        return hideClosedActivities;
    }

    public void setHideClosedActivities(boolean hideClosedActivities) {
        this.hideClosedActivities = hideClosedActivities;
    }

    public boolean isShowFollowingActivities() {
        return showFollowingActivities;
    }

    public void setShowFollowingActivities(boolean showFollowingActivities) {
        this.showFollowingActivities = showFollowingActivities;
    }
}
