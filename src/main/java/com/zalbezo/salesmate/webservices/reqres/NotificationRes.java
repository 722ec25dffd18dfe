/*
 * Holds one page of notifications next to a total count. The count is set separately, so it may
 * exceed the list size when more pages remain.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of notifications and the total count.
 */
public class NotificationRes extends BaseRes {
    private List<Notification> notificationList = new ArrayList<>();
    /**
     * Stays 0 until set; nothing here derives it from notificationList.
     */
    private int notificationCount;

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
}
