/*
 * Holder for a ContactSuggestionRes that, unlike the RestEvent subclasses around it, extends
 * nothing.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ContactSuggestionRes;

public class ContactSuggestionResEvent  {
    ContactSuggestionRes contactSuggestionRes ;

    public ContactSuggestionResEvent()
    {
        // Pre-filled with a new instance, so getContactSuggestionRes returns non-null unless the
        // setter is given null.
        contactSuggestionRes = new ContactSuggestionRes();
    }

    public ContactSuggestionRes getContactSuggestionRes() {
        return contactSuggestionRes;
    }

    public void setContactSuggestionRes(ContactSuggestionRes contactSuggestionRes) {
        this.contactSuggestionRes = contactSuggestionRes;
    }

}
