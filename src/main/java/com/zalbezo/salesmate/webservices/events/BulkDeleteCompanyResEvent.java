package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkDeleteCompanyRes;

import java.util.List;

/**
 * Result of a bulk company delete; the ids come from the request, not from the response.
 */
public class BulkDeleteCompanyResEvent extends RestEvent {
    private BulkDeleteCompanyRes bulkDeleteCompanyRes;
    private List<String> companyIds;

    public BulkDeleteCompanyRes getBulkDeleteCompanyRes() {
        return bulkDeleteCompanyRes;
    }

    public void setBulkDeleteCompanyRes(BulkDeleteCompanyRes bulkDeleteCompanyRes) {
        this.bulkDeleteCompanyRes = bulkDeleteCompanyRes;
    }

    public List<String> getCompanyIds() {
        return companyIds;
    }

    public void setCompanyIds(List<String> companyIds) {
        this.companyIds = companyIds;
    }
}
