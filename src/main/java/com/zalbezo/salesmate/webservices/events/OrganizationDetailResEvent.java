/*
 * Extends RestEvent with one organization detail response field, stored and returned by a plain
 * setter and getter; nothing is checked, so it stays null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.OrganizationDetailRes;

public class OrganizationDetailResEvent extends RestEvent {
    private OrganizationDetailRes organizationDetailRes;

    public OrganizationDetailRes getOrganizationDetailRes() {
        return organizationDetailRes;
    }

    public void setOrganizationDetailRes(OrganizationDetailRes organizationDetailRes) {
        this.organizationDetailRes = organizationDetailRes;
    }

}
