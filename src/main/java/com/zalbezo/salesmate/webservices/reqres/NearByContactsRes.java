/*
 * Carries a list of ContactMarker items on top of BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ContactMarker;

import java.util.ArrayList;
import java.util.List;

public class NearByContactsRes extends BaseRes {
    private List<ContactMarker> contactMarkerList;

    /**
     * Starts the list empty, so readers get an empty list rather than null when none was set.
     */
    public NearByContactsRes() {
        contactMarkerList = new ArrayList<>();
    }

    public List<ContactMarker> getContactMarkerList() {
        return contactMarkerList;
    }

    public void setContactMarkerList(List<ContactMarker> contactMarkerList) {
        this.contactMarkerList = contactMarkerList;
    }
}
