/*
 * Event carrying a ContactRelatedRes next to RestEvent's state; the getter returns null until the
 * setter stores a value, and nothing is validated.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactRelatedRes;

public class ContactRelatedResEvent extends RestEvent {
    private ContactRelatedRes contactRelatedRes;

    public ContactRelatedRes getContactRelatedRes() {
        return contactRelatedRes;
    }

    public void setContactRelatedRes(ContactRelatedRes contactRelatedRes) {
        this.contactRelatedRes = contactRelatedRes;
    }
}
