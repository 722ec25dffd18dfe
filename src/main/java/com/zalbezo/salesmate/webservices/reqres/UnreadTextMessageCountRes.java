/*
 * Response body that adds one int count to BaseRes; the count stays 0 until the setter is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Number of unread text messages.
 */
public class UnreadTextMessageCountRes extends BaseRes {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
