/*
 * Holds one UnreadEmailCount object in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.UnreadEmailCount;

public class UnreadEmailCountRes extends BaseRes {

    /**
     * It is null until set, as it has no initializer.
     */
    private UnreadEmailCount unreadEmailCount;

    public UnreadEmailCount getUnreadEmailCount() {
        return unreadEmailCount;
    }

    public void setUnreadEmailCount(UnreadEmailCount unreadEmailCount) {
        this.unreadEmailCount = unreadEmailCount;
    }
}
