/*
 * Carries one DealStageSummaryRes on a RestEvent subclass; the setter keeps the reference it is
 * given, so later changes to that object show through the getter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealStageSummaryRes;

public class DealStageSummaryResEvent extends RestEvent {
    private DealStageSummaryRes dealStageSummaryRes;

    public DealStageSummaryRes getDealStageSummaryRes() {
        return dealStageSummaryRes;
    }

    public void setDealStageSummaryRes(DealStageSummaryRes dealStageSummaryRes) {
        this.dealStageSummaryRes = dealStageSummaryRes;
    }
}
