/*
 * Wraps one OrganizationDetail on top of BaseRes, and it stays null until setOrganizationDetail
 * runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.OrganizationDetail;

public class OrganizationDetailRes extends BaseRes {
    private OrganizationDetail organizationDetail;

    public OrganizationDetail getOrganizationDetail() {
        return organizationDetail;
    }

    public void setOrganizationDetail(OrganizationDetail organizationDetail) {
        this.organizationDetail = organizationDetail;
    }
}
