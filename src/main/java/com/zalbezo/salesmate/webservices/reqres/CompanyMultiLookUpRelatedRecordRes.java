/*
 * Response carrying a list of company multi-lookup entries; the list has no initializer, so it
 * stays null until setCompanyMultiLookUp runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.CompanyMultiLookUp;

import java.util.List;

public class CompanyMultiLookUpRelatedRecordRes extends BaseRes {

    private List<CompanyMultiLookUp> companyMultiLookUp;

    public List<CompanyMultiLookUp> getCompanyMultiLookUp() {
        return companyMultiLookUp;
    }

    public void setCompanyMultiLookUp(List<CompanyMultiLookUp> companyMultiLookUp) {
        this.companyMultiLookUp = companyMultiLookUp;
    }
}
