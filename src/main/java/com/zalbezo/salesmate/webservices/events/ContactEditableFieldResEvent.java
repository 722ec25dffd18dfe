/*
 * Carries one ContactEditableFieldRes on a RestEvent subclass. The field is null until
 * setContactEditableFieldRes is called, and the getter returns the same reference it was given.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactEditableFieldRes;

public class ContactEditableFieldResEvent extends RestEvent {
    private ContactEditableFieldRes contactEditableFieldRes;

    public ContactEditableFieldRes getContactEditableFieldRes() {
        return contactEditableFieldRes;
    }

    public void setContactEditableFieldRes(ContactEditableFieldRes contactEditableFieldRes) {
        this.contactEditableFieldRes = contactEditableFieldRes;
    }
}
