/*
 * Response body that adds a list of TimeZone models to BaseRes; the list starts empty, and the
 * setter stores whatever list it is given, null included.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TimeZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Time zones to pick from when scheduling.
 */
public class TimeZoneListRes extends BaseRes {
    private List<TimeZone> timeZoneList = new ArrayList<>();

    public List<TimeZone> getTimeZoneList() {
        return timeZoneList;
    }

    public void setTimeZoneList(List<TimeZone> timeZoneList) {
        this.timeZoneList = timeZoneList;
    }
}
