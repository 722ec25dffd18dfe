/*
 * Carries an AssociatedCompanyActivity together with a number string. Unlike the RestEvent
 * subclasses beside it, this class implements Serializable directly.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;

import java.io.Serializable;

public class TextMessageAssociateCompanyEvent implements Serializable {

    /**
     * Java serialization of this event succeeds only if this field is null or holds a serializable
     * object.
     */
    private AssociatedCompanyActivity associatedCompany;
    /**
     * Kept as a String exactly as set, with no parsing or format check.
     */
    private String number;

    public AssociatedCompanyActivity getAssociatedCompany() {
        return associatedCompany;
    }

    public void setAssociatedCompany(AssociatedCompanyActivity associatedCompany) {
        this.associatedCompany = associatedCompany;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
