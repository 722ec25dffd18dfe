/*
 * Stores an unread count and a boolean flag with no RestEvent base class, so nothing else travels
 * with it.
 */
package com.zalbezo.salesmate.webservices.events;

public class UnreadTextMessageCountResEvent {
    /**
     * Begins at 0; the setter does no range check.
     */
    private int unreadCount = 0;
    private boolean fromNotificationCenter = false;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isFromNotificationCenter() {
        return fromNotificationCenter;
    }

    public void setFromNotificationCenter(boolean fromNotificationCenter) {
        this.fromNotificationCenter = fromNotificationCenter;
    }

}
