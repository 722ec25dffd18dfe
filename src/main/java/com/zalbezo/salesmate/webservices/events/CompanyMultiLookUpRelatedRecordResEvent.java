/*
 * Carries one CompanyMultiLookUpRelatedRecordRes on a RestEvent subclass. Its field and accessors
 * use the shorter name lookUpRelatedRecordRes, without the Company prefix, and the field is null
 * until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRelatedRecordRes;

public class CompanyMultiLookUpRelatedRecordResEvent extends RestEvent {
    private CompanyMultiLookUpRelatedRecordRes lookUpRelatedRecordRes;

    public CompanyMultiLookUpRelatedRecordRes getLookUpRelatedRecordRes() {
        return lookUpRelatedRecordRes;
    }

    public void setLookUpRelatedRecordRes(CompanyMultiLookUpRelatedRecordRes lookUpRelatedRecordRes) {
        this.lookUpRelatedRecordRes = lookUpRelatedRecordRes;
    }
}
