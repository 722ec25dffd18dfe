/*
 * Carries one CompanyMultiLookUpRecordRes on a RestEvent subclass. The field is null until
 * setCompanyMultiLookUpRecordRes is called, and the getter returns the reference as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRecordRes;

public class CompanyMultiLookUpRecordResEvent extends RestEvent {
    private CompanyMultiLookUpRecordRes companyMultiLookUpRecordRes;

    public CompanyMultiLookUpRecordRes getCompanyMultiLookUpRecordRes() {
        return companyMultiLookUpRecordRes;
    }

    public void setCompanyMultiLookUpRecordRes(CompanyMultiLookUpRecordRes companyMultiLookUpRecordRes) {
        this.companyMultiLookUpRecordRes = companyMultiLookUpRecordRes;
    }
}
