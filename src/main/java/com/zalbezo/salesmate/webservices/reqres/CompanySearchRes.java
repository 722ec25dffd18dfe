/*
 * Response on BaseRes that carries the companies a search matched.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies matching a search.
 */
public class CompanySearchRes extends BaseRes {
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
