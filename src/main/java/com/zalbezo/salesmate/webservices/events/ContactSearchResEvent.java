/*
 * Event wrapping a ContactSearchRes alongside RestEvent's state; the field stays null until
 * setContactSearchRes is called, and the setter overwrites any earlier value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactSearchRes;

public class ContactSearchResEvent extends RestEvent {
    private ContactSearchRes contactSearchRes;

    public ContactSearchRes getContactSearchRes() {
        return contactSearchRes;
    }

    public void setContactSearchRes(ContactSearchRes contactSearchRes) {
        this.contactSearchRes = contactSearchRes;
    }
}
