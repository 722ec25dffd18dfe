/*
 * Request on BaseReq with a list of company id strings, which starts empty; duplicates and blanks
 * are not filtered here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the companies to delete.
 */
public class BulkCompanyDeleteReq extends BaseReq {
    private List<String> companyIds = new ArrayList<>();

    public List<String> getCompanyIds() {
        return companyIds;
    }

    public void setCompanyIds(List<String> companyIds) {
        this.companyIds = companyIds;
    }
}
