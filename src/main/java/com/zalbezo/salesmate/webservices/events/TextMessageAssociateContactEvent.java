/*
 * Carries an AssociateContactActivity together with a number string. Unlike the RestEvent
 * subclasses beside it, this class implements Serializable directly.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;

import java.io.Serializable;

public class TextMessageAssociateContactEvent implements Serializable {

    /**
     * Java serialization of this event succeeds only if this field is null or holds a serializable
     * object.
     */
    private AssociateContactActivity associateContact;
    /**
     * Stored as given, with no parsing or format check.
     */
    private String number;

    public AssociateContactActivity getAssociateContact() {
        return associateContact;
    }

    public void setAssociateContact(AssociateContactActivity associateContact) {
        this.associateContact = associateContact;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
