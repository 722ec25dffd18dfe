/*
 * Response carrying contact suggestions; the list starts empty rather than null, and
 * setContactSuggestions stores the given list itself without copying.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ContactSuggestion;

import java.util.ArrayList;
import java.util.List;

public class ContactSuggestionRes extends BaseRes {

    private List<ContactSuggestion> contactSuggestions = new ArrayList<>();

    public List<ContactSuggestion> getContactSuggestions() {
        return contactSuggestions;
    }

    public void setContactSuggestions(List<ContactSuggestion> contactSuggestions) {
        this.contactSuggestions = contactSuggestions;
    }
}
