/*
 * Plain holder for an int count and a boolean flag; it does not extend RestEvent.
 */
package com.zalbezo.salesmate.webservices.events;

public class UnreadNotificationCountResEvent {
    /**
     * Defaults to 0, and the setter takes any int.
     */
    private int unreadCount = 0;
    /**
     * Defaults to false.
     */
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
