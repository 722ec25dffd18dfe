package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of deleted companies to restore; sent under "companies", like ContactRestoreReq.
 */
public class CompanyRestoreReq extends BaseReq {
    @SerializedName("companies")
    private List<Integer> companyIdList = new ArrayList<>();

    public List<Integer> getCompanyIdList() {
        return companyIdList;
    }

    public void setCompanyIdList(List<Integer> companyIdList) {
        this.companyIdList = companyIdList;
    }
}
