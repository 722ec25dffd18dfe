/*
 * Pairs a CompanySearchByViewRes with a page number on a RestEvent subclass, so a receiver knows
 * which page of the search result it holds.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CompanySearchByViewRes;

public class CompanySearchByViewResEvent extends RestEvent {
    private CompanySearchByViewRes companySearchByViewRes;
    /**
     * Defaults to 1, so getPageNo returns 1 rather than Java's int default of 0 when setPageNo was
     * never called.
     */
    private int pageNo = 1;

    public CompanySearchByViewRes getCompanySearchByViewRes() {
        return companySearchByViewRes;
    }

    public void setCompanySearchByViewRes(CompanySearchByViewRes companySearchByViewRes) {
        this.companySearchByViewRes = companySearchByViewRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
