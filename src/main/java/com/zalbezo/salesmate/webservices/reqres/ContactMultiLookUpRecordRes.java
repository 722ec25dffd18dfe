/*
 * Carries the contacts a multi-select lookup returned; the list starts empty, so getContacts
 * yields null only after setContacts is given null.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts found by a multi-select lookup.
 */
public class ContactMultiLookUpRecordRes extends BaseRes {
    private List<Contact> contacts = new ArrayList<>();

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
