/*
 * Response carrying deal multi-lookup entries in a list that stays null until setDeals runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.DealMultiLookUp;

import java.util.List;

public class DealMultiLookUpRelatedRecordRes extends BaseRes {

    private List<DealMultiLookUp> deals;

    public List<DealMultiLookUp> getDeals() {
        return deals;
    }

    public void setDeals(List<DealMultiLookUp> deals) {
        this.deals = deals;
    }
}
