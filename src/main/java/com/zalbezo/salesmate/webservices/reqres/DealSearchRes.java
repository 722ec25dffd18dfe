/*
 * Holds the matching deals without the paging totals that DealSearchByViewRes has; the list starts
 * empty, and setDealList stores the caller's list itself.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Deal;

import java.util.ArrayList;
import java.util.List;

/**
 * Deals matching a search.
 */
public class DealSearchRes extends BaseRes {
    private List<Deal> dealList = new ArrayList<>();

    public List<Deal> getDealList() {
        return dealList;
    }

    public void setDealList(List<Deal> dealList) {
        this.dealList = dealList;
    }
}
