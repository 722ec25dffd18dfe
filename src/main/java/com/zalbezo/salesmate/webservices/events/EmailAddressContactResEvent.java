/*
 * Carries a list of EmailAddressContact objects on a RestEvent subclass.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.EmailAddressContact;

import java.util.ArrayList;
import java.util.List;

public class EmailAddressContactResEvent extends RestEvent {
    /**
     * Starts as an empty ArrayList, so the getter returns null only after a null is set.
     */
    List<EmailAddressContact> emailAddressContacts = new ArrayList<>();

    public List<EmailAddressContact> getEmailAddressContacts() {
        return emailAddressContacts;
    }

    public void setEmailAddressContacts(List<EmailAddressContact> emailAddressContacts) {
        this.emailAddressContacts = emailAddressContacts;
    }
}
