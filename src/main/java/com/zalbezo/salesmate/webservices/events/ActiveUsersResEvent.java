/*
 * Carries one ActiveUsersRes on a RestEvent subclass; the field stays null until setActiveUsersRes
 * is called, and the getter returns it as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;

public class ActiveUsersResEvent extends RestEvent {
    private ActiveUsersRes activeUsersRes;

    public ActiveUsersRes getActiveUsersRes() {
        return activeUsersRes;
    }

    public void setActiveUsersRes(ActiveUsersRes activeUsersRes) {
        this.activeUsersRes = activeUsersRes;
    }
}
