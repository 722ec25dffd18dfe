/*
 * Event that holds a ContactMultiLookUpRelatedRecordRes beside RestEvent's own state. Its
 * accessors are getLookUpRelatedRecordRes and setLookUpRelatedRecordRes, named after the field
 * rather than the class, and the value is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRelatedRecordRes;

public class ContactMultiLookUpRelatedRecordResEvent extends RestEvent {
    private ContactMultiLookUpRelatedRecordRes lookUpRelatedRecordRes;

    public ContactMultiLookUpRelatedRecordRes getLookUpRelatedRecordRes() {
        return lookUpRelatedRecordRes;
    }

    public void setLookUpRelatedRecordRes(ContactMultiLookUpRelatedRecordRes lookUpRelatedRecordRes) {
        this.lookUpRelatedRecordRes = lookUpRelatedRecordRes;
    }
}
