/*
 * Carries one DealSearchRes on a RestEvent subclass; it stays null until set, and the getter
 * returns the stored reference.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealSearchRes;

public class DealSearchResEvent extends RestEvent {

    private DealSearchRes dealSearchRes;

    public DealSearchRes getDealSearchRes() {
        return dealSearchRes;
    }

    public void setDealSearchRes(DealSearchRes dealSearchRes) {
        this.dealSearchRes = dealSearchRes;
    }
}
