/*
 * Response carrying a list of contact multi-lookup entries; the list has no initializer, so it
 * stays null until setContactMultiLookUp runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ContactMultiLookUp;

import java.util.List;

public class ContactMultiLookUpRelatedRecordRes extends BaseRes {

    private List<ContactMultiLookUp> contactMultiLookUp;

    public List<ContactMultiLookUp> getContactMultiLookUp() {
        return contactMultiLookUp;
    }

    public void setContactMultiLookUp(List<ContactMultiLookUp> contactMultiLookUp) {
        this.contactMultiLookUp = contactMultiLookUp;
    }
}
