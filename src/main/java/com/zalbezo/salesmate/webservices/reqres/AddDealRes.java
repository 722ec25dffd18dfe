package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Deal;

/**
 * Id of the deal just added, and the deal itself.
 */
public class AddDealRes extends BaseRes {
    private String id;
    private Deal deal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }
}
