/*
 * Carries one CompanySearchRes on a RestEvent subclass; the field stays null until
 * setCompanySearchRes is called, and it is returned unchanged.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanySearchRes;

public class CompanySearchResEvent extends RestEvent {
    private CompanySearchRes companySearchRes;

    public CompanySearchRes getCompanySearchRes() {
        return companySearchRes;
    }

    public void setCompanySearchRes(CompanySearchRes companySearchRes) {
        this.companySearchRes = companySearchRes;
    }
}
