/*
 * Carries one ChangePasswordRes on a RestEvent subclass; the field stays null until
 * setChangePasswordRes is called, and the getter returns it unchanged.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ChangePasswordRes;

public class ChangePasswordResEvent extends RestEvent {
    private ChangePasswordRes changePasswordRes;

    public ChangePasswordRes getChangePasswordRes() {
        return changePasswordRes;
    }

    public void setChangePasswordRes(ChangePasswordRes changePasswordRes) {
        this.changePasswordRes = changePasswordRes;
    }
}
