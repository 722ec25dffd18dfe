/*
 * Carries the totals for one deal stage as a serializable bean: the stage name, the summed deal
 * value and forecast as doubles, and the deal count.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DealStageSummary implements Serializable {

    /**
     * No field has an initializer, so stage starts as null and the numeric totals start at zero.
     */
    private String stage;
    private double dealValueTotal, forecastTotal;
    private int totalDeals;

    public DealStageSummary() {
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public double getDealValueTotal() {
        return dealValueTotal;
    }

    public void setDealValueTotal(double dealValueTotal) {
        this.dealValueTotal = dealValueTotal;
    }

    public double getForecastTotal() {
        return forecastTotal;
    }

    public void setForecastTotal(double forecastTotal) {
        this.forecastTotal = forecastTotal;
    }

    public int getTotalDeals() {
        return totalDeals;
    }

    public void setTotalDeals(int totalDeals) {
        this.totalDeals = totalDeals;
    }
}
