/*
 * Holds one unread change count as a serializable model; it starts at 0 and the setter accepts any
 * int, including negative values.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class FollowingUnreadEmailCount implements Serializable {

    private int unreadChangeCount;

    public int getUnreadChangeCount() {
        return unreadChangeCount;
    }

    public void setUnreadChangeCount(int unreadChangeCount) {
        this.unreadChangeCount = unreadChangeCount;
    }


}
