/*
 * Holds a list of ActiveUser objects in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ActiveUser;

import java.util.List;

public class UserMultiLookUpRelatedRecordRes extends BaseRes {

    /**
     * It has no initializer, so it reads null until the setter runs.
     */
    private List<ActiveUser> userMultiLookUp;

    public List<ActiveUser> getUserMultiLookUp() {
        return userMultiLookUp;
    }

    public void setUserMultiLookUp(List<ActiveUser> userMultiLookUp) {
        this.userMultiLookUp = userMultiLookUp;
    }
}
