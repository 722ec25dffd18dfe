package com.zalbezo.salesmate.webservices.reqres;

/**
 * Number of unread notifications of the user.
 */
public class UnreadNotificationCountRes extends BaseRes {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
