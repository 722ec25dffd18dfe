/*
 * Pairs a DealSearchByViewRes with a page number on a RestEvent subclass; both are stored without
 * checks.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DealSearchByViewRes;

public class DealSearchByViewResEvent extends RestEvent {
    private DealSearchByViewRes dealSearchByViewRes;

    /**
     * Defaults to 1, so an event never given a page reports page 1; the setter accepts any int.
     */
    private int pageNo = 1;

    public DealSearchByViewRes getDealSearchByViewRes() {
        return dealSearchByViewRes;
    }

    public void setDealSearchByViewRes(DealSearchByViewRes dealSearchByViewRes) {
        this.dealSearchByViewRes = dealSearchByViewRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
