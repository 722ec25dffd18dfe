/*
 * Carries one AssociatedContactRes on a RestEvent subclass; the field is null until
 * setAssociatedContactRes is called, and it is returned as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AssociatedContactRes;

public class AssociatedContactsResEvent extends RestEvent {
    private AssociatedContactRes associatedContactRes;

    public AssociatedContactRes getAssociatedContactRes() {
        return associatedContactRes;
    }

    public void setAssociatedContactRes(AssociatedContactRes associatedContactRes) {
        this.associatedContactRes = associatedContactRes;
    }
}
