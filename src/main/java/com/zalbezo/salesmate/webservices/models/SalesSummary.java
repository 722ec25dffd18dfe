/*
 * Totals one set of deals in three outcome groups (won, lost, open), each with a count and a
 * summed value. The six fields are set separately and no method adds or compares them. A change to
 * one group does not update any other figure, so keeping the groups consistent is up to the
 * caller.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SalesSummary implements Serializable{

    /**
     * Counts are plain ints and default to 0, so an unset count cannot be told apart from a real
     * zero.
     */
    private int wonDealCount;
    private int lostDealCount;
    private int openDealCount;
    /**
     * Totals are doubles and also default to 0.0. Since they are binary floating point, sums of
     * currency-like values may carry small rounding differences.
     */
    private double wonDealTotalValue;
    private double lostDealTotalValue;
    private double openDealTotalValue;

    public int getWonDealCount() {
        return wonDealCount;
    }

    public void setWonDealCount(int wonDealCount) {
        this.wonDealCount = wonDealCount;
    }

    public int getLostDealCount() {
        return lostDealCount;
    }

    public void setLostDealCount(int lostDealCount) {
        this.lostDealCount = lostDealCount;
    }

    public int getOpenDealCount() {
        return openDealCount;
    }

    public void setOpenDealCount(int openDealCount) {
        this.openDealCount = openDealCount;
    }

    public double getWonDealTotalValue() {
        return wonDealTotalValue;
    }

    public void setWonDealTotalValue(double wonDealTotalValue) {
        this.wonDealTotalValue = wonDealTotalValue;
    }

    public double getLostDealTotalValue() {
        return lostDealTotalValue;
    }

    public void setLostDealTotalValue(double lostDealTotalValue) {
        this.lostDealTotalValue = lostDealTotalValue;
    }

    public double getOpenDealTotalValue() {
        return openDealTotalValue;
    }

    public void setOpenDealTotalValue(double openDealTotalValue) {
        this.openDealTotalValue = openDealTotalValue;
    }
}
