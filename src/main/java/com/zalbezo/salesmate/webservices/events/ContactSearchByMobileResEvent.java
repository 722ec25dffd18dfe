/*
 * Event holding a ContactSearchRes on top of RestEvent; it shares its payload type and accessor
 * names with ContactSearchResEvent, so only the class differs.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactSearchRes;

public class ContactSearchByMobileResEvent extends RestEvent {
    private ContactSearchRes contactSearchRes;

    public ContactSearchRes getContactSearchRes() {
        return contactSearchRes;
    }

    public void setContactSearchRes(ContactSearchRes contactSearchRes) {
        this.contactSearchRes = contactSearchRes;
    }
}
