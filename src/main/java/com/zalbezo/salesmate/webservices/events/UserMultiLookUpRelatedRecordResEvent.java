/*
 * Carries a UserMultiLookUpRelatedRecordRes on a RestEvent; the accessors use the shorter name
 * lookUpRelatedRecordRes, and the field is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UserMultiLookUpRelatedRecordRes;

public class UserMultiLookUpRelatedRecordResEvent extends RestEvent {

    private UserMultiLookUpRelatedRecordRes lookUpRelatedRecordRes;

    public UserMultiLookUpRelatedRecordRes getLookUpRelatedRecordRes() {
        return lookUpRelatedRecordRes;
    }

    public void setLookUpRelatedRecordRes(UserMultiLookUpRelatedRecordRes lookUpRelatedRecordRes) {
        this.lookUpRelatedRecordRes = lookUpRelatedRecordRes;
    }
}
