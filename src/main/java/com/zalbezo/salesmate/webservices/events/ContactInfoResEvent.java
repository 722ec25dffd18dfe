/*
 * Event object that carries a ContactInfoRes alongside whatever RestEvent holds; the field stays
 * null until setContactInfoRes is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactInfoRes;

public class ContactInfoResEvent extends RestEvent {
    private ContactInfoRes contactInfoRes;

    public ContactInfoRes getContactInfoRes() {
        return contactInfoRes;
    }

    public void setContactInfoRes(ContactInfoRes contactInfoRes) {
        this.contactInfoRes = contactInfoRes;
    }
}
