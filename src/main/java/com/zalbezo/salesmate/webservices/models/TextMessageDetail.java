/*
 * Pairs the contact and company linked to a text message, each as its own activity object. Both
 * stay null until their setters run, and either may be set without the other.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TextMessageDetail implements Serializable {

    private AssociateContactActivity associateContactActivity;
    private AssociatedCompanyActivity associatedCompanyActivity;

    public AssociateContactActivity getAssociateContactActivity() {
        return associateContactActivity;
    }

    public void setAssociateContactActivity(AssociateContactActivity associateContactActivity) {
        this.associateContactActivity = associateContactActivity;
    }

    public AssociatedCompanyActivity getAssociatedCompanyActivity() {
        return associatedCompanyActivity;
    }

    public void setAssociatedCompanyActivity(AssociatedCompanyActivity associatedCompanyActivity) {
        this.associatedCompanyActivity = associatedCompanyActivity;
    }
}
