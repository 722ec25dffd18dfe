/*
 * Pairs an ActivitiesRes with the page number it belongs to, on a RestEvent subclass, so a
 * receiver can tell which page the result is for.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActivitiesRes;

public class ActivityResEvent extends RestEvent {
    private ActivitiesRes activitiesRes;
    /**
     * Defaults to 1, so a page number read before setReqPageNo is called is 1, not Java's int
     * default of 0.
     */
    private int reqPageNo = 1;

    public ActivitiesRes getActivitiesRes() {
        return activitiesRes;
    }

    public void setActivitiesRes(ActivitiesRes activitiesRes) {
        this.activitiesRes = activitiesRes;
    }

    public int getReqPageNo() {
        return reqPageNo;
    }

    public void setReqPageNo(int reqPageNo) {
        this.reqPageNo = reqPageNo;
    }
}
