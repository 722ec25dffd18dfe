/*
 * Carries one DealPipelineRes on a RestEvent subclass; the getter returns the exact reference the
 * setter stored, or null before any set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;

public class DealPipelineResEvent extends RestEvent {
    private DealPipelineRes dealPipelineRes;

    public DealPipelineRes getDealPipelineRes() {
        return dealPipelineRes;
    }

    public void setDealPipelineRes(DealPipelineRes dealPipelineRes) {
        this.dealPipelineRes = dealPipelineRes;
    }
}
