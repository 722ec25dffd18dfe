package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of deleted deals to restore; sent under "deals", like ContactRestoreReq.
 */
public class DealRestoreReq extends BaseReq {
    @SerializedName("deals")
    private List<Integer> dealIdList = new ArrayList<>();

    public List<Integer> getDealIdList() {
        return dealIdList;
    }

    public void setDealIdList(List<Integer> dealIdList) {
        this.dealIdList = dealIdList;
    }
}
