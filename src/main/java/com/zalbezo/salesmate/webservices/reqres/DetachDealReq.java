/*
 * A request that adds one deal identifier string to whatever BaseReq defines.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DetachDealReq extends BaseReq {

    String dealId;

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }
}
