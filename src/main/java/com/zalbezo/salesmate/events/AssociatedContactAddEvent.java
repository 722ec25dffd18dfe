/*
 * Event object carrying a list of associated contacts; the list is stored as given, without
 * copying, and is null until the setter is called.
 */
package com.zalbezo.salesmate.events;

import com.zalbezo.salesmate.webservices.models.AssociatedContact;

import java.util.List;

public class AssociatedContactAddEvent {

    private List<AssociatedContact> associatedContactList;

    public List<AssociatedContact> getAssociatedContactList() {
        return associatedContactList;
    }

    public void setAssociatedContactList(List<AssociatedContact> associatedContactList) {
        this.associatedContactList = associatedContactList;
    }
}
