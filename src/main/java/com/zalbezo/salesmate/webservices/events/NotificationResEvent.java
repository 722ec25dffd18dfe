/*
 * Binds RestEvent2 to NotificationRes and records which page was requested.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.NotificationRes;

public class NotificationResEvent extends RestEvent2<NotificationRes> {
    /**
     * Defaults to 1, so an unset page reads as the first.
     */
    private int reqPageNo = 1;

    public int getReqPageNo() {
        return reqPageNo;
    }

    public void setReqPageNo(int reqPageNo) {
        this.reqPageNo = reqPageNo;
    }
}
