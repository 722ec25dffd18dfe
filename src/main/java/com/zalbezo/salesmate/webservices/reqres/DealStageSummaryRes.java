/*
 * Response carrying deal stage summaries both as a list and as a string-keyed map.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.DealStageSummary;

import java.util.List;
import java.util.Map;

public class DealStageSummaryRes extends BaseRes {

    /**
     * Neither field has an initializer, so each is null until its setter runs; the list and map
     * are set separately and nothing here keeps them consistent.
     */
    private List<DealStageSummary> dealStageSummaryList;
    private Map<String, DealStageSummary> dealStageSummaryMap;

    public List<DealStageSummary> getDealStageSummaryList() {
        return dealStageSummaryList;
    }

    public void setDealStageSummaryList(List<DealStageSummary> dealStageSummaryList) {
        this.dealStageSummaryList = dealStageSummaryList;
    }

    public Map<String, DealStageSummary> getDealStageSummaryMap() {
        return dealStageSummaryMap;
    }

    public void setDealStageSummaryMap(Map<String, DealStageSummary> dealStageSummaryMap) {
        this.dealStageSummaryMap = dealStageSummaryMap;
    }
}
