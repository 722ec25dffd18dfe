/*
 * Event pairing a DealPipelineRes with a FilterRes on top of RestEvent's state. Both fields start
 * null and are filled by independent setters, so a reader may find only one of them present.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealPipelineRes;
import com.zalbezo.salesmate.webservices.reqres.FilterRes;

public class DealPipelineFilterResEvent extends RestEvent {
    private DealPipelineRes dealPipelineRes;
    private FilterRes filterRes;

    public DealPipelineRes getDealPipelineRes() {
        return dealPipelineRes;
    }

    public void setDealPipelineRes(DealPipelineRes dealPipelineRes) {
        this.dealPipelineRes = dealPipelineRes;
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }
}
