/*
 * Wraps one SalesSummary object in a BaseRes response; it has no default and stays null until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.SalesSummary;

public class SalesSummaryRes extends BaseRes {
    private SalesSummary salesSummary;

    public SalesSummary getSalesSummary() {
        return salesSummary;
    }

    public void setSalesSummary(SalesSummary salesSummary) {
        this.salesSummary = salesSummary;
    }
}
