/*
 * Event that wraps a ContactMultiLookUpRecordRes on top of RestEvent's state. The payload is a
 * plain mutable field with no copying or validation, and it is null until the setter runs.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRecordRes;

public class ContactMultiLookUpRecordResEvent extends RestEvent {
    private ContactMultiLookUpRecordRes contactMultiLookUpRecordRes;

    public ContactMultiLookUpRecordRes getContactMultiLookUpRecordRes() {
        return contactMultiLookUpRecordRes;
    }

    public void setContactMultiLookUpRecordRes(ContactMultiLookUpRecordRes contactMultiLookUpRecordRes) {
        this.contactMultiLookUpRecordRes = contactMultiLookUpRecordRes;
    }
}
