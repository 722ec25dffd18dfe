/*
 * Adds an int win probability to BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class UpdateDealRes extends BaseRes {

    /**
     * The explicit 0 matches the default for an int, so an unset value reads 0.
     */
    private int winProbability = 0;

    public int getWinProbability() {
        return winProbability;
    }

    public void setWinProbability(int winProbability) {
        this.winProbability = winProbability;
    }
}
