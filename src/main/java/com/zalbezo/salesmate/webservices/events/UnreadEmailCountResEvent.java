/*
 * Carries an UnreadEmailCountRes with the RestEvent base; the field is null until the setter runs,
 * and the getter hands back that same reference.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UnreadEmailCountRes;

public class UnreadEmailCountResEvent extends RestEvent {
    private UnreadEmailCountRes unreadEmailCountRes;

    public UnreadEmailCountRes getUnreadEmailCountRes() {
        return unreadEmailCountRes;
    }

    public void setUnreadEmailCountRes(UnreadEmailCountRes unreadEmailCountRes) {
        this.unreadEmailCountRes = unreadEmailCountRes;
    }
}
