/*
 * Event carrying a DealInfoRes together with a DealPipelineRes on top of RestEvent's state. The
 * two are set through separate setters and both start null, so either may be absent when the event
 * is read.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealInfoRes;
import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;

public class DealInfoResEvent extends RestEvent {
    private DealPipelineRes dealPipelineRes;
    private DealInfoRes dealInfoRes;

    public DealInfoRes getDealInfoRes() {
        return dealInfoRes;
    }

    public void setDealInfoRes(DealInfoRes dealInfoRes) {
        this.dealInfoRes = dealInfoRes;
    }

    public DealPipelineRes getDealPipelineRes() {
        return dealPipelineRes;
    }

    public void setDealPipelineRes(DealPipelineRes dealPipelineRes) {
        this.dealPipelineRes = dealPipelineRes;
    }
}
