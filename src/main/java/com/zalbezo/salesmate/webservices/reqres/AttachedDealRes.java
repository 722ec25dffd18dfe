package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Deal;

/**
 * The deal an email thread was attached to.
 */
public class AttachedDealRes extends BaseRes {
    private Deal deal;

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }
}
