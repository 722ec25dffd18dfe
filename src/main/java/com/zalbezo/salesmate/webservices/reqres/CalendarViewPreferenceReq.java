/*
 * Request on BaseReq with the settings of the task calendar view: a mode string, two flags and two
 * string lists. Nothing here checks how these values relate to each other.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Calendar view settings of the task calendar.
 */
public class CalendarViewPreferenceReq extends BaseReq {
    /**
     * A free String with no fixed set of values checked here, so an unknown mode passes through
     * unchanged.
     */
    private String calendarMode;
    /**
     * Both flags default to false, so a request that never sets them sends false for each.
     */
    private boolean hideClosedActivities;
    private boolean showFollowingActivities;
    /**
     * Both lists start empty rather than null, and their setters store the caller's list by
     * reference.
     */
    private List<String> types = new ArrayList<>();
    private List<String> users = new ArrayList<>();

    public String getCalendarMode() {
        return calendarMode;
    }

    public void setCalendarMode(String calendarMode) {
        this.calendarMode = calendarMode;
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
}
