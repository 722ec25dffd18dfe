/*
 * Response on BaseRes with the new company's id and name as strings; both are null until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Id and name of the company just added.
 */
public class AddCompanyRes extends BaseRes {
    /**
     * The id is a String, not a number, so compare ids with equals rather than ==.
     */
    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
