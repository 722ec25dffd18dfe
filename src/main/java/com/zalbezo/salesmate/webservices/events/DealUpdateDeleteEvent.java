package com.zalbezo.salesmate.webservices.events;

/**
 * Posted after a deal is deleted from its detail screen; carries the deal id.
 */
public class DealUpdateDeleteEvent {
    private String dealId;

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }
}
