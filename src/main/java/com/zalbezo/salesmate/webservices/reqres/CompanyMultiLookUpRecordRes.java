/*
 * Response on BaseRes that carries the companies a lookup returned.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies found by a multi-select lookup.
 */
public class CompanyMultiLookUpRecordRes extends BaseRes {
    /**
     * Starts empty, so reading it before any set gives zero companies rather than null.
     */
    private List<Company> companies = new ArrayList<>();

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }
}
