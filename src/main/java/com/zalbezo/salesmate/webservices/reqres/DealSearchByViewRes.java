/*
 * Carries one page of deals with totals for the whole result. Both counts are ints that stay 0
 * until set, and the class does not relate them to the size of dealList.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Deal;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of deals for a saved view.
 */
public class DealSearchByViewRes extends BaseRes {
    private int totalRows;
    private int totalPages;
    /**
     * Starts empty, so an unset page reads as zero deals.
     */
    private List<Deal> dealList = new ArrayList<>();

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Deal> getDealList() {
        return dealList;
    }

    public void setDealList(List<Deal> dealList) {
        this.dealList = dealList;
    }
}
