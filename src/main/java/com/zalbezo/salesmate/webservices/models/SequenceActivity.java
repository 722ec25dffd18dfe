/*
 * Links a contact, by id and display name, to a sequence name. It is a plain holder: every field
 * starts null and each setter stores its argument as given.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SequenceActivity implements Serializable {

    private String contactId;
    private String contactName;
    private String name;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
