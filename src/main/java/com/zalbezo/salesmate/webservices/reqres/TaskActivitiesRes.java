/*
 * Holds a list of TimeLineActivity entries on a BaseRes. The list starts empty, so an unset result
 * reads as an empty list rather than null.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TimeLineActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskActivitiesRes extends BaseRes {
    private List<TimeLineActivity> timeLineActivityList = new ArrayList<>();

    public List<TimeLineActivity> getTimeLineActivityList() {
        return timeLineActivityList;
    }

    public void setTimeLineActivityList(List<TimeLineActivity> timeLineActivityList) {
        this.timeLineActivityList = timeLineActivityList;
    }
}
