/*
 * Carries one SalesSummaryRes on a RestEvent subclass. The getter returns exactly what the setter
 * last stored, or null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.SalesSummaryRes;

public class SalesSummaryResEvent extends RestEvent {
    private SalesSummaryRes salesSummaryRes;

    public SalesSummaryRes getSalesSummaryRes() {
        return salesSummaryRes;
    }

    public void setSalesSummaryRes(SalesSummaryRes salesSummaryRes) {
        this.salesSummaryRes = salesSummaryRes;
    }
}
